// Stand-in for the server's API: a value a plugin attaches to an entity while it is loaded.
package org.bukkit.metadata;

public interface MetadataValue {

    long asLong();
}
