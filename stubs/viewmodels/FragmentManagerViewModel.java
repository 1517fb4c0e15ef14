// Stand-in for androidx.fragment.app.FragmentManagerViewModel (not public in the fragment library),
// which CallbackDispatcher's R8-merged ViewModelProvider factory creates.
package viewmodels;

import androidx.lifecycle.ViewModel;

public class FragmentManagerViewModel extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
