/*
 * Holds a page index as LiveData and derives a display string from it; observers of getText see a
 * new string each time setIndex is called.
 */
package com.ralvivik.elfinbook.ui.intro.pager;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class PageViewModel extends ViewModel {
    private MutableLiveData<Integer> index = new MutableLiveData<>();

    private LiveData<String> text = Transformations.map(index, new Function1<Integer, String>() {
        @Override
        public String invoke(Integer input) {
            return "Hello world from section: " + input;
        }
    });

    public LiveData<String> getText() {
        return text;
    }

    public void setIndex(int index) {
        // setValue must be called on the main thread.
        this.index.setValue(index);
    }
}
