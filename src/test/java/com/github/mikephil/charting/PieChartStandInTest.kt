package com.github.mikephil.charting

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pie chart stand-in (MPAndroidChart is not served) as the analysis screens use it: data in,
 * a slice selected by code or by a tap, the listener told, the chart drawn.
 */
@RunWith(RobolectricTestRunner::class)
class PieChartStandInTest {
    private lateinit var chart: PieChart
    private val selected = mutableListOf<Float>()
    private var nothingSelected = 0

    @Before
    fun setUp() {
        chart = PieChart(ApplicationProvider.getApplicationContext<Application>())
        chart.setDrawHoleEnabled(false)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) { selected += h!!.x }
            override fun onNothingSelected() { nothingSelected++ }
        })
        // Scan 50, carrier 30, manual 20: the slices start at 12 o'clock and run clockwise.
        chart.data = PieData(PieDataSet(listOf(PieEntry(50f, "scan"), PieEntry(30f, "carrier"), PieEntry(20f, "manual")), ""))
        chart.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        )
        chart.layout(0, 0, 400, 400)
    }

    private fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        chart.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun selectingASliceByCodeTellsTheListener() {
        chart.highlightValue(1, 0, true)
        assertEquals(listOf(1f), selected)
        assertEquals(30f, chart.highlighted!![0].y)
        chart.highlightValue(-1f, 0, true)
        assertNull(chart.highlighted)
        assertEquals(1, nothingSelected)
    }

    @Test
    fun aTapSelectsTheSliceUnderItAndASecondTapClearsIt() {
        // Clockwise from the top: scan 0..180 degrees, carrier 180..288, manual 288..360. Right of
        // the centre is 90 degrees, left 270, up-left 315.
        tap(300f, 200f)
        tap(100f, 200f)
        tap(130f, 130f)
        assertEquals(listOf(0f, 1f, 2f), selected)
        tap(130f, 130f)
        assertNull(chart.highlighted)
        assertTrue(nothingSelected >= 1)
    }

    @Test
    fun aTapOutsideThePieSelectsNothing() {
        tap(2f, 2f)
        assertTrue(selected.isEmpty())
        assertNull(chart.highlighted)
    }

    @Test
    fun drawsWithAndWithoutData() {
        val canvas = Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
        chart.highlightValue(0, 0, false)
        chart.draw(canvas)
        chart.clear()
        assertTrue(chart.isEmpty)
        chart.draw(canvas)
        assertTrue(selected.isEmpty())
    }
}
