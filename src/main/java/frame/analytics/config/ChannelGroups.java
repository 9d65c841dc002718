/*
 * Groups channel codes into named sets; MyBackService checks whether AppInfo.channel is in one of
 * these sets with Arrays.asList(...).contains to decide whether to build a conversion request, and
 * with which call.
 */
package frame.analytics.config;

public class ChannelGroups {
    public final static String[] appIdsPrimary = new String[]{"13010", "30050", "30051", "30052", ""};
    /**
     * Holds no codes, so a contains test against this set is always false.
     */
    public final static String[] appIdsNone = new String[]{};
    public final static String[] appIdsSecondary = new String[]{"12017", "30007", "", ""};
    public final static String[] appIdsSkinPeeler = new String[]{"30028", "30029", "30030", "30031", "30032", "30033", "30034", "30035", "30036", "30037", "30038", "30039"};
    public final static String[] appIdsPretty = new String[]{"12022", "30003", "30005", ""};
    public final static String[] appIdsPrettyMain = new String[]{"30006", "30010", "30011", "30012", "30013", "30014", "30015", "30016", "30017", "30018", "30019"};
    public final static String[] appIdsPlain = new String[]{"", ""};
    public final static String[] appIdsYulove = new String[]{"", ""};
	public final static String[] appIdsGaybar = new String[]{"", ""};

}
