/*
 * Checks that the app's input filters strip unwanted characters from text set into an EditText,
 * and that the provider's form filters also cut it to a length.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form fields' character filters (registration and login-id fields, ~35 forms). */
@RunWith(RobolectricTestRunner.class)
public class CharacterFilterTest {

    /**
     * Builds a bare EditText on the Robolectric application and installs the filters in the given
     * order, so each setText below passes through all of them.
     */
    private EditText field(InputFilter... filters) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(filters);
        return field;
    }

    @Test
    public void fixedSetDropsRecordAndFieldSeparators() {
        // RegisterNewOrgByPayment's user-name field: '#' and '&' split the server's replies
        EditText name = field(new CharacterFilter(new CharFilterProvider(), 1), new InputFilter.LengthFilter(50));
        name.setText("Ann#Lee&Co;[x]\n");
        // Trace: '#', '&', ';', '[', ']' and the newline are dropped, leaving "AnnLeeCox", well
        // under the 50-character cap.
        assertEquals("AnnLeeCox", name.getText().toString());
        name.setText("plain name");
        assertEquals("plain name", name.getText().toString());
    }

    @Test
    public void formFiltersDropTheProviderSetAndCutToLength() {
        EditText route = field(new CharFilterProvider().createInputFilters(8));
        route.setText("a@b_c{d}efghijk");
        // Trace: dropping '@', '_', '{' and '}' leaves "abcdefghijk" (11 characters), which the
        // length limit of 8 cuts to "abcdefgh".
        assertEquals("abcdefgh", route.getText().toString());
    }
}
