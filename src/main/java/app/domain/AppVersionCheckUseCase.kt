package app.domain

import app.user.AppInfoRepository

/**
 * Use case for checking app version.
 */
class AppVersionCheckUseCase(private val appInfoRepository: AppInfoRepository) {

    /**
     * Checks if a given versionCode is supported by comparing it with the stored version code.
     *
     * @param versionCode the version code to be checked.
     * @param force if true, always returns true.
     * @return true if the provided version is supported, false otherwise.
     */
	fun isVersionSupported(versionCode: Int, force: Boolean): Boolean {
		if (force) return true
		// With no stored version code every version is treated as supported.
		val localVersionCode = appInfoRepository.versionCode ?: return true
		// Equal counts as supported: stored 42 accepts 42, rejects 41.
		return versionCode >= localVersionCode
	}
}
