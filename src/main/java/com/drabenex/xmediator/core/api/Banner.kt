/*
 * Groups the banner size options Phone, Tablet and Mrec under Banner.
 */
package com.drabenex.xmediator.core.api

class Banner {
    enum class Size { Phone, Tablet, Mrec }
}
