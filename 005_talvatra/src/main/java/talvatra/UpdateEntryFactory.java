/*
 * Entry converter that casts each source to UpdateEntryData and builds an UpdateEntryImpl bound to
 * the context, so its path comes from the context's path cache.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.update.UpdateEntry;

public class UpdateEntryFactory implements ObjectConverter {
    private final UpdateContext context;

    public UpdateEntryFactory(UpdateContext context) {
        this.context = context;
    }

    public UpdateEntry create(UpdateEntryData data) {
        return new UpdateEntryImpl(data, context);
    }

    @Override
    public Object convert(Object source) {
        return create((UpdateEntryData) source);
    }
}
