/*
 * Translates between the plugin API's SvnDepth constants and the host's DepthMode constants one
 * for one, and offers a runtime type check helper.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;

public class DepthConverter {
    /**
     * Null maps to null, and each of the four known constants maps to the constant of the same
     * name. Any other value throws UnexpectedStateException, so a depth added to either enum must
     * also be added to both methods here.
     */
    public static DepthMode toDepthMode(SvnDepth svnDepth) {
        if (svnDepth == null) {
            return null;
        } else if (svnDepth == SvnDepth.EMPTY) {
            return DepthMode.EMPTY;
        } else if (svnDepth == SvnDepth.FILES) {
            return DepthMode.FILES;
        } else if (svnDepth == SvnDepth.IMMEDIATES) {
            return DepthMode.IMMEDIATES;
        } else if (svnDepth == SvnDepth.INFINITY) {
            return DepthMode.INFINITY;
        } else {
            throw new UnexpectedStateException();
        }
    }

    public static SvnDepth toSvnDepth(DepthMode depthMode) {
        if (depthMode == null) {
            return null;
        } else if (depthMode == DepthMode.EMPTY) {
            return SvnDepth.EMPTY;
        } else if (depthMode == DepthMode.FILES) {
            return SvnDepth.FILES;
        } else if (depthMode == DepthMode.IMMEDIATES) {
            return SvnDepth.IMMEDIATES;
        } else if (depthMode == DepthMode.INFINITY) {
            return SvnDepth.INFINITY;
        } else {
            throw new UnexpectedStateException();
        }
    }

    /**
     * Returns value unchanged when it is null or an instance of type. For example, checkType("a",
     * Integer.class) throws IllegalArgumentException naming class java.lang.String and Integer.
     */
    public static Object checkType(Object value, Class type) {
        if (value == null) {
            return null;
        } else if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Unexpected type " + value.getClass() + " instead of class " + type + " received");
        } else {
            return value;
        }
    }
}
