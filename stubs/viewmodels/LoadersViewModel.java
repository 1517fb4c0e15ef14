// Stand-in for the LoaderManager's ViewModel (androidx.loader LoaderManagerImpl.LoaderViewModel, not
// public), R8-merged into RequestHelper's ViewModelProvider factory.
package viewmodels;

import androidx.lifecycle.ViewModel;

public class LoadersViewModel extends ViewModel {
}
