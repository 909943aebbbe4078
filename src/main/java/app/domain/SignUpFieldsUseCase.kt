/*
 * Loads sign-up fields from the repository, maps them to FormFields and reshapes the list before
 * passing it to the completion. A localized page title goes first. When the phone prefix is
 * followed two places later by the mobile prefix, those four fields become a group title and two
 * phone-group fields. Any 'terms' field is dropped, and a failed fetch passes its exception
 * instead.
 */
package app.domain

import app.strings.StringKeys
import app.repositories.Repositories
import app.user.SignUpRepository
import eu.fenrifen.mbd.backend.models.FieldType
import app.adoption.FormField

/**
 * Use case for loading sign up fields.
 */
class SignUpFieldsUseCase(
	private val signUpRepository: SignUpRepository
) {
	fun loadSignUpFields(repos: Repositories, completion: (Result<List<FormField>>) -> Unit) {
		signUpRepository.fetchSignUpInfo{ result ->
			if (result.isSuccess) {
				val fields = result.getOrThrow().fields.map { field ->
					field.toModel()
				}.toMutableList()

				val pageTitle = FormField(
					key = null,
					type = FieldType.PAGE_TITLE,
					label = repos.translationRepo.localize(StringKeys.SignUpTitle.key),
					enabled = false,
					defaultValue = null,
					values = null,
					mandatory = false,
					options = emptyList(),
				)

				fields.add(0, pageTitle)

				// add title above phone numbers
				val firstPhone = fields.indexOfFirst { it.key() == "phonePrefix" }
				val mobilePhone = fields.indexOfFirst { it.key() == "mobilePrefix" }

				// Requires phonePrefix, phone number, mobilePrefix and mobile number in that
				// order; for example, phonePrefix at 3 with mobilePrefix at 5 qualifies.
				if (firstPhone != -1 && firstPhone + 2 == mobilePhone) {
					val firstPhonePrefix = fields[firstPhone]
					val firstPhoneNumber = fields[firstPhone + 1]
					val mobilePhonePrefix = fields[firstPhone + 2]
					val mobilePhoneNumber = fields[firstPhone + 3]

					// Each removal shifts the remaining fields left, so removing at firstPhone
					// four times drops indices 3 to 6 in the example.
					fields.removeAt(firstPhone)
					fields.removeAt(firstPhone)
					fields.removeAt(firstPhone)
					fields.removeAt(firstPhone)

					val ftitle = FormField(
						key = "",
						type = FieldType.GROUP_TITLE,
						label = repos.translationRepo.localize(StringKeys.PhoneNumbersTitle.key),
						enabled = false,
						defaultValue = null,
						values = null,
						mandatory = false,
						options = emptyList(),
					)
					// The group title takes the old firstPhone slot, and the two phone groups
					// follow at firstPhone + 1 and + 2.
					fields.add(firstPhone, ftitle)

					// create two phone group fields, each with the number's key
					//    and the prefix's label and default value
					fields.add(
						firstPhone + 1,
						FormField(
							key = firstPhoneNumber.key(),
							type = FieldType.PHONE_GROUP,
							label = firstPhonePrefix.label(),
							enabled = true,
							defaultValue = firstPhonePrefix.getDefaultValue(),
							values = null,
							mandatory = false,
							options = emptyList(),
							inGroup = true,
						)
					)

					fields.add(
						firstPhone + 2,
						FormField(
							key = mobilePhoneNumber.key(),
							type = FieldType.PHONE_GROUP,
							label = mobilePhonePrefix.label(),
							enabled = true,
							defaultValue = mobilePhonePrefix.getDefaultValue(),
							values = null,
							mandatory = false,
							options = emptyList(),
							inGroup = true,
						)
					)
				}

				// delete 'terms' field
				val termsField = fields.indexOfFirst { it.key() == "terms" }
				// The index is looked up after the phone reshaping, so it matches the current
				// list.
				if (termsField != -1) {
					fields.removeAt(termsField)
				}

				completion(Result.success(fields))
			}

			result.exceptionOrNull()?.let { ex ->
				completion(Result.failure(ex))
			}
		}
	}
}
