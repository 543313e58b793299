// Stand-in for androidx.activity 1.2's ActivityResultLauncher. PictureSelector's PictureSelectionModel
// names it in one forResult overload; the build keeps androidx.activity 1.1.0, whose resources aapt v1
// compiles, and that version lacks the class. The app never launches through it.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {

    public abstract void launch(I input);
}
