/*
 * Builds the app's view models. create checks the requested class against two known view model
 * types in turn and constructs the matching one with the application or a repository singleton.
 * Any other class gets an IllegalArgumentException.
 */
package com.ralvivik.elfinbook.ui.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralvivik.elfinbook.ui.filemanage.repository.INoticeRepository
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.NoticeViewModel
import com.ralvivik.elfinbook.ui.user.repository.ProductListRepository
import com.ralvivik.elfinbook.ui.user.viewmodel.OldVIPViewModel

class AppViewModelFactory(private val mApp: Application) :
	ViewModelProvider.Factory {

	companion object{
		fun createFactory(app:Application):AppViewModelFactory{
			return AppViewModelFactory(app)
		}
	}

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {

		// isAssignableFrom also matches when a supertype such as ViewModel itself is requested, so
		// that request gets a NoticeViewModel.
		if (modelClass.isAssignableFrom(NoticeViewModel::class.java))
			return NoticeViewModel(mApp, INoticeRepository.getInstance()) as T

		if (modelClass.isAssignableFrom(OldVIPViewModel::class.java))
			return OldVIPViewModel(ProductListRepository.getInstance()) as T


		throw IllegalArgumentException("The modelClass must be MainViewModel's subClass.")
	}
}
