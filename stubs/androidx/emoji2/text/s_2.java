// Stand-in for an emoji2 internal (the per-emoji metadata whose low bits hold its glyph-check
// flags), read by CharFilterProvider.d.
package androidx.emoji2.text;

public class s_2 {
    public int c;
}
