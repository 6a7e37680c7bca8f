package talvatra;

/**
 * What is known of a file's SVN properties when there is no value to hand over.
 */
public enum PropertyCondition {
    /**
     * The file has no SVN properties, or is not under version control.
     */
    NO_PROPERTIES
}
