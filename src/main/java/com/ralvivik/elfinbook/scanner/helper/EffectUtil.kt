package com.ralvivik.elfinbook.scanner.helper

import android.content.Context
import androidx.annotation.DrawableRes
import com.ralvivik.elfinbook.ui.camera.ElfinEffects

/**
 * The effects offered on the batch process screen, with their titles and preview icons.
 */
class EffectUtil(private val context: Context) {

    fun getEffects(): Collection<ElfinEffects> = ElfinEffects.getEffectsByType().values

    fun getEffectName(effect: ElfinEffects): String =
        context.getString(ElfinEffects.getTitleRes(effect.type))

    @DrawableRes
    fun getEffectPreview(effect: ElfinEffects): Int = ElfinEffects.getIconRes(effect.type)
}
