package cn.pelderix.meetoftuhao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 331;
  public static final String VERSION_NAME = "1.0";
  public static final boolean ISPUBLISH = true;
  public static final boolean LOG = false;
  public static final String ALIYUN_OSS_URL = "http://files.storage.example/plugin/ipconfig.txt";
  public static final String SERVER_HOST = "http://api.example:9800";
  public static final String SERVER_HOST_TEMP = "http://api-backup.example:9800";
  public static final String RETRIEVE_HOST = "";
  public static final String RETRIEVE_HOST_TEMP = "http://203.0.113.10:9800";
  public static final String DCSERVER_HOST = "http://dc.example";
  public static final int BOBLIVE_VER = 4;
  public static final String BOBLIVE_HOST = "www.live-host.example";
  public static final String BOBLIVE_HOST_VERSION = "1.2";
  public static final String BOBLIVE_AGORA_KEY = "";
  public static final int ALIPAY_DH = 1156100;
  public static final String CUSTOMER_SERVICE_ID = "YOUR_CUSTOMER_SERVICE_ID";
  public static final String SHANYAN_APPKEY = "";
  public static final String SHANYAN_APPID = "";
  public static final int TENPAY_DH = 1256100;
  public static final String AGORA_PRIVATE_CERTIFICATE = "";
  public static final String AGORA_PRIVATE_KEY = "";
  public static final String WX_APPID = "";
  public static final String YUEHUI_HOST_FILE_PATH = "";
  public static final String GIT_VERSION = "";
  public static final String ENCRYPTION_KEY = "";
  public static final String MY_APPID = "1003";
}
