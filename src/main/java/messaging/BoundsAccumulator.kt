package messaging

/**
 * Maps points through a column-major 4x4 [transform] (12 and 13 translate, 3 and 7 are the
 * perspective terms, 15 is w) and widens [minMax], which holds [minX, maxX, minY, maxY].
 */
class BoundsAccumulator(private val isAffine: Boolean, private val transform: DoubleArray, private val minMax: DoubleArray) {
    fun include(x: Double, y: Double) {
        // Affine transforms skip the divide by w; a w of zero yields infinite or NaN coordinates.
        val w = if (isAffine) 1.0 else transform[3] * x + transform[7] * y + transform[15]
        val mappedX = (transform[0] * x + transform[4] * y + transform[12]) / w
        val mappedY = (transform[1] * x + transform[5] * y + transform[13]) / w
        // Example: identity plus translation (2, 3) maps (10, 5) to (12, 8).
        minMax[0] = Math.min(minMax[0], mappedX)
        minMax[1] = Math.max(minMax[1], mappedX)
        minMax[2] = Math.min(minMax[2], mappedY)
        minMax[3] = Math.max(minMax[3], mappedY)
    }
}
