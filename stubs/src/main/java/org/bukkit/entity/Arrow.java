// Stand-in for the server's API: a launched Arrow.
package org.bukkit.entity;

public class Arrow extends Projectile {
}
