package com.ralvivik.elfinbook.ui.intro.pager;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0;

/**
 * Holds the section index and derives text from it. For example, index 2 gives "Hello world from
 * section: 2".
 */
public class PageViewModel extends ViewModel {
    private a0<Integer> index = new a0<>();

    private LiveData<String> text = Transformations.map(index, new Function<Integer, String>() {
        @Override
        public String apply(Integer input) {
            return "Hello world from section: " + input;
        }
    });

    public LiveData<String> getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index.q(index);
    }
}
