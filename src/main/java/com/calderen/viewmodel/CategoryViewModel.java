/*
 * Exposes the category and parent-category lists, which reload from the repository each time
 * refresh posts to a shared trigger. Both LiveData are built by switchMap on the same trigger, so
 * one refresh starts both repository calls while they are observed. Nothing loads until refresh is
 * first called.
 */
package com.calderen.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calderen.core.api.main.model.Category;
import com.calderen.core.repository.CategoryRepo;
import com.calderen.core.util.Resource;

import java.util.List;

public class CategoryViewModel extends ViewModel {

    private final LiveData<Resource<List<Category>>> categories;
    private final LiveData<Resource<List<Category>>> parentCategories;
    final MutableLiveData<Void> refreshTrigger = new MutableLiveData<>();

    public CategoryViewModel(CategoryRepo categoryRepo) {
        categories = Transformations.switchMap(refreshTrigger, input -> categoryRepo.listGlobalCategories());
        parentCategories = Transformations.switchMap(refreshTrigger, input -> categoryRepo.listGlobalParentCategories());
    }

    public LiveData<Resource<List<Category>>> getCategories() {
        return categories;
    }

    public LiveData<Resource<List<Category>>> getParentCategories() {
        return parentCategories;
    }

    public void refresh() {
        // postValue may be called from any thread. Several posts made before the main thread runs
        // can be merged into one.
        refreshTrigger.postValue(null);
    }

    public static class CategoryViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final CategoryRepo categoryRepo;

        public CategoryViewModelFactory(CategoryRepo categoryRepo) {
            this.categoryRepo = categoryRepo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds a CategoryViewModel, so this factory suits only
            // that class.
            return (T) new CategoryViewModel(categoryRepo);
        }
    }
}
