// Stand-in for the server's API: a launched WitherSkull.
package org.bukkit.entity;

public class WitherSkull extends Projectile {
}
