// Stand-in for an AndroidX / Material Components internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package content;

public class LegacyContentBuilder implements content.ContentBuilder {
    public Object clip;

    public Object source;
}
