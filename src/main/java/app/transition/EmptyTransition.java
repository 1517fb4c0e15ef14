/*
 * Adds nothing to EpicenterSource; its instances behave exactly like their superclass.
 */
package app.transition;

import app.epicenter.EpicenterSource;

public final class EmptyTransition extends EpicenterSource {
}
