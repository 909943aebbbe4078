/*
 * Holds the info screen's title, text and link map across configuration changes, through plain
 * getters and setters with no checks.
 */
package info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InfoViewModel : ViewModel() {
	private var title: String? = null
	private var text: String? = null
	/**
	 * getLinks returns this same mutable instance, so changes made to it are stored here.
	 */
	private var links: MutableMap<String, String>? = null

	fun getTitle(): String? {
		return title
	}

	fun setTitle(title: String?) {
		this.title = title
	}

	fun getText(): String? {
		return text
	}

	fun setText(text: String?) {
		this.text = text
	}

	fun getLinks(): MutableMap<String, String>? {
		return links
	}

	fun setLinks(links: MutableMap<String, String>?) {
		this.links = links
	}

	// FACTORY
	class InfoViewModelFactory : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// Only InfoViewModel or one of its supertypes can be requested; any other class
			// throws.
			if (!modelClass.isAssignableFrom(InfoViewModel::class.java)) {
				throw IllegalArgumentException("Unknown ViewModel class")
			}
			return InfoViewModel() as T
		}
	}
}
