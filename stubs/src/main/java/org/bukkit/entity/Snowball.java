// Stand-in for the server's API: a launched Snowball.
package org.bukkit.entity;

public class Snowball extends Projectile {
}
