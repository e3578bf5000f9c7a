// Stand-in for the server's API: a thrown trident, carrying the item it was thrown as.
package org.bukkit.entity;

public class Trident extends AbstractArrow {
}
