package solbedex.zabaphotomemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void menuOpensAndButtonsSlideIn()
	{
		MainActivity main = TestSupport.startMain();
		TestSupport.waitAndIdle(2000);
		assertEquals(View.VISIBLE, main.playButton.getVisibility());
		assertTrue(main.animationTime > 190);
	}
}
