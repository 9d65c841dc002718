/*
 * Serializable profile record for one user: plain fields with getters and setters, plus one
 * comparison string. Most numeric fields are boxed and start null, so callers that unbox them must
 * check first; among the boxed numbers only sex, stamp and copper_coin start non-null, and the
 * primitive int fields start at 0 except vip_call_type at 1. Two fields, equipment and isCheck,
 * are public and can be changed directly as well as through methods. No setter validates its
 * argument.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable{
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so a new User has a null id until setUserId is called.
	 */
	private Long userId;
	private String name;
	private String birthday;
	private Integer age;
	/**
	 * Starts at 2 rather than null, so unboxing getSex on a new instance does not throw unless
	 * setSex(null) was called.
	 */
	private Integer sex = 2; //默认2
	private Integer emotionalState;
	private String signature;
	private Integer temperament;
	private String job;
	private String mobileNumber;
	private String headUrl;
	private String headUrl2;
	private Double height;
	private Double weight;
	private Long addGlamour;
	private Long worthDefault;//默认身价
	private Long worthEquip;//总的装备加成身价
	private Long worthPackage;//总的包裹物品加成加成身价
	/**
	 * Held as given; nothing in this class adds worthDefault, worthEquip and worthPackage into it,
	 * so it changes only through setWorth.
	 */
	private Long worth;//总身价
	private Integer worthLevel;//身价等级
	private Integer credit;//信用度
	private Long levelEx;//当前等级经验
	private Long levelNextEx;//升级所需经验
	private String onlineTime;//在线时长
	private Long glamour;//魅力
	private Double coin;//金币
	private Double fcoin;
	private Long addWorth;//增加的身价
	private Integer AmReleaseLimit;//是否编辑过个人照
	/**
	 * Starts at 0.0 so it reads as zero before setStamp is called; setStamp(null) can still make
	 * it null.
	 */
	private Double stamp = 0.0;//印章
	private String headUrlSrc;//头像源图片
	private Integer praiseScore;//好评度
	private Integer onlineType;//在线状态
	private Double pendingCoin;
	private String dateAddress;//约会时的地址
	private Long date_id;//约会id
	private String rcToken;//融云token
	private String videoImgUrl;//认证形象照
	private List<String> iconsList;
	private String invitationCode;//用户自己的邀请码
	private String province;
	private String city;
	private String district;
	private Double distance;//距离
	private Integer followsNo;//关注数
	private Integer fansNo;//粉丝数
	private String operateTime;//操作时间
	private String token;//随机串
	/**
	 * Its comment lists 0, 1 and 2; a new instance holds 0, and the setter accepts any int.
	 */
	private int hello_status;//打招呼 状态(0正常，1等待男士同意，2拒绝)
	private int contact_status;//联系方式 状态
	private int followStatus;//关注状态
	/**
	 * Start as empty strings rather than null, unlike province and city, so string operations on
	 * them do not throw before a value is set, unless a setter is given null.
	 */
	private String locProvince = "";//本地取到的
	private String locCity = "";//本地取到的
	private Integer sayHelloStep;
	/**
	 * Public, created per instance and keyed by the Integer its comment calls the position;
	 * setEquipment replaces the whole map, so a reference taken earlier from getEquipment stops
	 * reflecting this user. Being non-transient, it is serialized with the user, Goods values
	 * included.
	 */
	public ConcurrentHashMap<Integer,Goods> equipment = new ConcurrentHashMap<Integer,Goods>();//key為装备的位置
	/**
	 * Defaults to 0, the value its comment gives for letting everyone chat.
	 */
	private int acceptType;//0所有人可聊天
	private int vipLevel;//贵族等级
	/**
	 * The only primitive field that starts non-zero: a new user holds 1.
	 */
	private int vip_call_type = 1;//贵族语音通话权限,
	private String vip_endtime;//贵族有效期
	/**
	 * Starts at 0.0 like stamp, so it is non-null until setCopper_coin(null).
	 */
	private Double copper_coin = 0.0; // 铜币
	/**
	 * Static accessor for the serialization constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Public, non-transient and with no accessor, so it is read and written directly and travels
	 * with serialized instances; false on creation.
	 */
	public boolean isCheck;
	public int getAcceptType() {
		return acceptType;
	}
	public Long getAddGlamour() {
		return addGlamour;
	}
	public Long getAddWorth() {
		return addWorth;
	}
	public Integer getAge() {
		return age;
	}
	public Integer getAmReleaseLimit() {
		return AmReleaseLimit;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getCity() {
		return city;
	}
	public Double getCoin() {
		return coin;
	}
	public int getContact_status() {
		return contact_status;
	}
	public Double getCopper_coin() {
		return copper_coin;
	}
	public Integer getCredit() {
		return credit;
	}
	public String getDateAddress() {
		return dateAddress;
	}
	public Long getDate_id() {
		return date_id;
	}
	public Double getDistance() {
		return distance;
	}
	public String getDistrict() {
		return district;
	}
	public Integer getEmotionalState() {
		return emotionalState;
	}
	/**
	 * Returns the live map, not a copy; changes made through it alter this user's equipment.
	 */
	public ConcurrentHashMap<Integer, Goods> getEquipment() {
		return equipment;
	}
	public Integer getFansNo() {
		return fansNo;
	}
	public Double getFcoin() {
		return fcoin;
	}
	public int getFollowStatus() {
		return followStatus;
	}
	public Integer getFollowsNo() {
		return followsNo;
	}
	public Long getGlamour() {
		return glamour;
	}
	public String getHeadUrl()
	{
		return headUrl;
	}
	public String getHeadUrl2() {
		return headUrl2;
	}
	public String getHeadUrlSrc() {
		return headUrlSrc;
	}
	public Double getHeight() {
		return height;
	}
	
	public int getHello_status() {
		return hello_status;
	}
	
	public String getHobby() {
		return hobby;
	}
	public List<String> getIconsList() {
		return iconsList;
	}
	public String getInvitationCode() {
		return invitationCode;
	}
	public String getJob()
	{
		return job;
	}
	
	public Long getLevelEx() {
		return levelEx;
	}
	public Long getLevelNextEx() {
		return levelNextEx;
	}
	public String getLocCity() {
		return locCity;
	}
	public String getLocProvince() {
		return locProvince;
	}
	public String getMobileNumber()
	{
		return mobileNumber;
	}
	public String getName()
	{
		return name;
	}
	public String getOnlineTime() {
		return onlineTime;
	}
	
	public Integer getOnlineType() {
		return onlineType;
	}

	public String getOperateTime() {
		return operateTime;
	}
	public Double getPendingCoin() {
		return pendingCoin;
	}
	public Integer getPraiseScore() {
		return praiseScore;
	}
	public String getProvince() {
		return province;
	}
	public String getRcToken() {
		return rcToken;
	}
	public Integer getSayHelloStep() {
		return sayHelloStep;
	}
	public Integer getSex() {
		return sex;
	}
	
	public String getSignature() {
		return signature;
	}
	public Double getStamp() {
		return stamp;
	}
	public Integer getTemperament() {
		return temperament;
	}
	public String getToken() {
		return token;
	}
	public Long getUserId() {
		return userId;
	}
	public String getVideoImgUrl() {
		return videoImgUrl;
	}
	/**
	 * vipLevel is a primitive int, so this autoboxes and never returns null, unlike the other
	 * Integer getters.
	 */
	public Integer getVipLevel() {
		return vipLevel;
	}
	public int getVip_call_type() {
		return vip_call_type;
	}
	public String getVip_endtime() {
		return vip_endtime;
	}
	
	public Double getWeight() {
		return weight;
	}
	
	public Long getWorth()
	{
		return worth;
	}
	public Long getWorthDefault() {
		return worthDefault;
	}
	
	public Long getWorthEquip() {
		return worthEquip;
	}
	public Integer getWorthLevel() {
		return worthLevel;
	}
	public Long getWorthPackage() {
		return worthPackage;
	}
	public void setAcceptType(int acceptType) {
		this.acceptType = acceptType;
	}
	
	public void setAddGlamour(Long addGlamour) {
		this.addGlamour = addGlamour;
	}
	public void setAddWorth(Long addWorth) {
		this.addWorth = addWorth;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public void setAmReleaseLimit(Integer amReleaseLimit) {
		AmReleaseLimit = amReleaseLimit;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCoin(Double coin) {
		this.coin = coin;
	}
	public void setContact_status(int contact_status) {
		this.contact_status = contact_status;
	}
	public void setCopper_coin(Double copper_coin) {
		this.copper_coin = copper_coin;
	}
	public void setCredit(Integer credit) {
		this.credit = credit;
	}
	public void setDateAddress(String dateAddress) {
		this.dateAddress = dateAddress;
	}
	public void setDate_id(Long date_id) {
		this.date_id = date_id;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setEmotionalState(Integer emotionalState) {
		this.emotionalState = emotionalState;
	}
	/**
	 * Stores the given map itself; null is accepted and later makes getEquipment return null.
	 */
	public void setEquipment(ConcurrentHashMap<Integer, Goods> equipment) {
		this.equipment = equipment;
	}
	public void setFansNo(Integer fansNo) {
		this.fansNo = fansNo;
	}
	public void setFcoin(Double fcoin) {
		this.fcoin = fcoin;
	}
	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}
	public void setFollowsNo(Integer followsNo) {
		this.followsNo = followsNo;
	}
	public void setGlamour(Long glamour) {
		this.glamour = glamour;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setHeadUrl2(String headUrl2) {
		this.headUrl2 = headUrl2;
	}
	public void setHeadUrlSrc(String headUrlSrc) {
		this.headUrlSrc = headUrlSrc;
	}
	public void setHeight(Double height) {
		this.height = height;
	}
	public void setHello_status(int hello_status) {
		this.hello_status = hello_status;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public void setIconsList(List<String> iconsList) {
		this.iconsList = iconsList;
	}
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public void setLevelEx(Long levelEx) {
		this.levelEx = levelEx;
	}
	public void setLevelNextEx(Long levelNextEx) {
		this.levelNextEx = levelNextEx;
	}
	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}
	public void setLocProvince(String locProvince) {
		this.locProvince = locProvince;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public void setOnlineType(Integer onlineType) {
		this.onlineType = onlineType;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public void setPendingCoin(Double pendingCoin) {
		this.pendingCoin = pendingCoin;
	}
	public void setPraiseScore(Integer praiseScore) {
		this.praiseScore = praiseScore;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
	}
	
	public void setSayHelloStep(Integer sayHelloStep) {
		this.sayHelloStep = sayHelloStep;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setStamp(Double stamp) {
		this.stamp = stamp;
	}
	public void setTemperament(Integer temperament) {
		this.temperament = temperament;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}
	/**
	 * Unboxes its argument into the int field, so passing null throws NullPointerException.
	 */
	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}
	public void setVip_call_type(int vip_call_type) {
		this.vip_call_type = vip_call_type;
	}
	public void setVip_endtime(String vip_endtime) {
		this.vip_endtime = vip_endtime;
	}
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	public void setWorth(Long worth) {
		this.worth = worth;
	}
	public void setWorthDefault(Long worthDefault) {
		this.worthDefault = worthDefault;
	}
	public void setWorthEquip(Long worthEquip) {
		this.worthEquip = worthEquip;
	}
	public void setWorthLevel(Integer worthLevel) {
		this.worthLevel = worthLevel;
	}
	public void setWorthPackage(Long worthPackage) {
		this.worthPackage = worthPackage;
	}
	
	
	/**
	 * Joins the descriptive profile fields into one string for comparison; name is always written
	 * empty, so users that differ only in name, or in any field not listed, give equal results.
	 * Null fields appear as the text null.
	 */
	public String toContrastString(){
		return "User [name=" + "" + ", birthday=" + birthday + ", signature=" + signature +
				", temperament=" + temperament + ", height=" + height + ", weight=" + weight +
				", job=" + job + ", province=" + province + ", city=" + city +
				", hobby=" + hobby + ", dateAddress=" + dateAddress +
				emotionalState + "]";
	}
	
	/**
	 * Declared after the methods but still an ordinary instance field, null until setHobby and
	 * serialized like the others.
	 */
	private String hobby;
	
}
