// Stand-in for an AChartEngine internal (R8-merged into PieLabelRenderer); only the members
// that merged code calls, with plain minimum bodies.
package selection;

public class SelectionResult {
}
