// Stand-in for a Google Play services base/basement internal (R8-merged into NamedCount); only the members
// that merged code calls, with plain minimum bodies.
package C0;

public class a_2 {
}
