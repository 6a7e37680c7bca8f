/*
 * Path converter that wraps each RawPath in a new PathWrapper; any other source type fails with
 * ClassCastException.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.Path;

public class PathWrapperFactory implements ObjectConverter {
    public Path wrap(RawPath path) {
        return new PathWrapper(path);
    }

    @Override
    public Object convert(Object source) {
        return wrap((RawPath) source);
    }
}
