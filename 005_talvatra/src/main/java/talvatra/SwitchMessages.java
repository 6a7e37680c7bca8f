/*
 * Fixed English text for the switch action. Label, name and command all resolve to the same
 * literal through getSwitchName, so changing that one method changes all three; the title is the
 * label passed through Labels.toTitle.
 */
package talvatra;

public final class SwitchMessages {

    public static String getSwitchTitle() {
        return Labels.toTitle(getSwitchLabel());
    }

    public static String getSwitchLabel() {
        return getSwitchName();
    }

    public static String getSwitchTooltip() {
        return "Switch local working copy to the trunk, a tag or a branch.";
    }

    public static String getSwitchName() {
        return "Switch";
    }

    public static String getSwitchToLabel() {
        return "Switch To";
    }

    public static String getLocationLabel() {
        return "Location";
    }

    public static String getForceLabel() {
        return "Allow unversioned obstructions (\"Force\")";
    }

    public static String getAtLabel() {
        return "At";
    }

    public static String getSwitchCommand() {
        return getSwitchName();
    }

    public static String getAncestryLabel() {
        return "Proceed even if there is no common ancestry";
    }

}
