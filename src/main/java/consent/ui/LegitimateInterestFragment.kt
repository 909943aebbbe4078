/*
 * Specializes p4_2 for the LEGINT filter: r6 hides Y5, moves Z5 and X5 to the right of c6 and then
 * wires c6, while t6 and s6 fill b6 and e6 with the legitimate-interest title and vendor text. A
 * click on W5 is forwarded to c6, whose click handler stores the state through d6().setLegIntState
 * and rewrites X5, so both entry points share one path. Focus changes on W5 recolor c6, Z5 and X5
 * together.
 */
package consent.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import io.didomi.sdk.e2_2
import io.didomi.sdk.f2_2
import io.didomi.sdk.p4_2

internal class LegitimateInterestFragment : p4_2() {

  override fun a6(): FilterFragment = FilterFragment.LEGINT

  override fun r6() {
    Y5().visibility = View.GONE
    // Anchor the label and the status text to the right side of the checkbox
    val layoutConstraintSet = ConstraintSet()
    // The old LEFT and RIGHT anchors of Z5 and X5 are cleared first so they cannot pull against
    // the new connection; RIGHT is not reconnected, leaving each view anchored on its left only.
    layoutConstraintSet.clone(W5())
    layoutConstraintSet.clear(Z5().id, ConstraintSet.LEFT)
    layoutConstraintSet.clear(Z5().id, ConstraintSet.RIGHT)
    layoutConstraintSet.clear(X5().id, ConstraintSet.LEFT)
    layoutConstraintSet.clear(X5().id, ConstraintSet.RIGHT)
    layoutConstraintSet.connect(Z5().id, ConstraintSet.LEFT, c6().id, ConstraintSet.RIGHT)
    layoutConstraintSet.connect(X5().id, ConstraintSet.LEFT, c6().id, ConstraintSet.RIGHT)
    layoutConstraintSet.applyTo(W5())
    // If k3() is null the margins are skipped, but the constraint changes above stay applied.
    k3()?.let {
      val checkboxLayoutParams = (c6().layoutParams as ConstraintLayout.LayoutParams)
      checkboxLayoutParams.leftMargin = it.resources.getDimensionPixelSize(f2_2.g)
      c6().layoutParams = checkboxLayoutParams
      val labelLayoutParams = (Z5().layoutParams as ConstraintLayout.LayoutParams)
      labelLayoutParams.leftMargin = it.resources.getDimensionPixelSize(f2_2.h)
      Z5().layoutParams = labelLayoutParams
      val statusLayoutParams = (X5().layoutParams as ConstraintLayout.LayoutParams)
      statusLayoutParams.leftMargin = it.resources.getDimensionPixelSize(f2_2.h)
      X5().layoutParams = statusLayoutParams
    }
    setUpCheckbox()
  }

  override fun t6() {
    // Upper-cased with the helper's current locale, matching LegalTextModel.getTitle for
    // FilterFragment.LEGINT.
    b6().text = d6().legitimateInterestDataProcessingTitle.toUpperCase(d6().languagesHelper.currentLocale())
  }

  override fun s6() {
    // legIntVendorsText is null when no vendor is selected, and e6 then shows no text.
    e6().text = d6().legIntVendorsText
  }

  private fun setUpCheckbox() {
    c6().setOnClickListener { onCheckboxClicked(this, it) }
    // A stored 0 checks c6 and a stored 2 unchecks it; a null value leaves c6 unchanged.
    d6().consentState.value?.let { state ->
      c6().isChecked = state != 2
    }
    // Set after isChecked so the status text matches c6 from the start.
    X5().text = if (c6().isChecked) d6().legIntObjectOnStatus else d6().legIntObjectOffStatus
    Z5().text = d6().legIntObjectLabel
    W5().setOnFocusChangeListener { v, hasFocus -> onCheckboxFocusChanged(this, v, hasFocus) }
    W5().setOnClickListener { v -> onTitleClicked(this, v) }
  }

  companion object {
    @JvmStatic
    private fun onCheckboxClicked(
      self: LegitimateInterestFragment,
      @Suppress("UNUSED_PARAMETER") v: View?
    ) =
      self.run {
        // The check box has already flipped itself (CompoundButton.performClick toggles before the
        // listener runs); the new state is stored, then the status text is updated to match.
        d6().setLegIntState(c6().isChecked)
        X5().text = if (c6().isChecked) d6().legIntObjectOnStatus else d6().legIntObjectOffStatus
      }

    @JvmStatic
    private fun onCheckboxFocusChanged(
      self: LegitimateInterestFragment,
      @Suppress("UNUSED_PARAMETER") v: View?,
      hasFocus: Boolean
    ) =
      self.run {
        // Focused state uses e2_2.b for the tint and both texts; unfocused state uses e2_2.e for
        // the tint but e2_2.d for the texts.
        if (hasFocus) {
          CompoundButtonCompat.setButtonTintList(c6(), ContextCompat.getColorStateList(c6().context, e2_2.b))
          Z5().setTextColor(ContextCompat.getColor(g6().context, e2_2.b))
          X5().setTextColor(ContextCompat.getColor(g6().context, e2_2.b))
        } else {
          CompoundButtonCompat.setButtonTintList(c6(), ContextCompat.getColorStateList(c6().context, e2_2.e))
          Z5().setTextColor(ContextCompat.getColor(g6().context, e2_2.d))
          X5().setTextColor(ContextCompat.getColor(g6().context, e2_2.d))
        }
      }

    @JvmStatic
    private fun onTitleClicked(
      self: LegitimateInterestFragment,
      @Suppress("UNUSED_PARAMETER") v: View?
    ) =
      self.run {
        // Clicking W5 clicks the checkbox itself, so both toggle it the same way.
        c6().performClick()
      }
  }
}
