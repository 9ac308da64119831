// Stand-in for Iron's Spells 'n Spellbooks: the Curios slot types it uses.
package io.redspace.ironsspellbooks.compat;

public final class Curios {
    public static final String RING_SLOT = "ring";
}
