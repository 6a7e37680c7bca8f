/*
 * Holds a property's name and its raw bytes. getString decodes the bytes as UTF-8, while isBinary
 * tells whether they form valid UTF-8 at all.
 */
package talvatra;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/** One SVN property of a file, as read from the working copy. */
public final class PropertyValue {
    private final String name;
    private final byte[] bytes;

    public PropertyValue(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean isBinary() {
        try {
            // A fresh decoder reports malformed input as an exception, unlike new String, which
            // substitutes replacement characters. A lone 0xFF byte is therefore binary, even
            // though getString still returns text for it.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return false;
        }
        catch (CharacterCodingException e) {
            return true;
        }
    }
}
