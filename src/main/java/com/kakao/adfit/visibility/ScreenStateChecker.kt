/*
 * Reads two device states through system services: whether the screen is interactive, from
 * PowerManager, and whether the keyguard is locked, from KeyguardManager; each call fetches its
 * service again.
 */
package com.kakao.adfit.visibility

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

internal object ScreenStateChecker {

    fun isScreenInteractive(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isInteractive
    }

    fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }
}
