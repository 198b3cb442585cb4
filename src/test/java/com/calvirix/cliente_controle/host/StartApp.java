/*
 * Runs a scripted walk through the app for the start command. The steps come from the file named
 * by the steps system property or, when that is empty, from the bundled /steps/start.txt resource.
 * Each line that is neither blank nor starting with # is echoed and handed to AppDriver.step, with
 * screens written under target/screens. The class config fixes a pt-BR 360x640 xhdpi device,
 * native graphics and the NoGeocoderService shadow. Only the bundled script is followed by checks
 * on where the walk ends.
 */
package com.calvirix.cliente_controle.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.pojo.HorarioFuncionamento;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.RequestPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The README's start command: starts the app, runs the steps of -Dsteps (else steps/start.txt), shows each screen under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h640dp-xhdpi", shadows = NoGeocoderService.class)
public class StartApp {

    @Test
    public void firstStartSignsInPassesTheIntroAndReachesHome() throws Exception {
        String file = System.getProperty("steps", "");
        List<String> steps;
        // The resource stream is opened even when a file is given, and try-with-resources closes
        // it in both cases.
        try (InputStream in = getClass().getResourceAsStream("/steps/start.txt")) {
            // The bundled script is decoded as UTF-8 and split on newline. An empty line yields an
            // empty step, which the loop skips.
            steps = file.isEmpty() ? Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) : Files.readAllLines(Paths.get(file));
        }
        AppDriver app = AppDriver.start(new File("target/screens"));
        for (String step : steps) {
            if (step.isBlank() || step.startsWith("#")) continue;
            System.out.println("> " + step);
            app.step(step);
        }
        // A custom script may stop at any screen, so the end-state checks apply only to the
        // bundled one.
        if (!file.isEmpty()) return;
        Application c = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("Salão da Maria", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
        // The first working-hours entry must be open, which the bundled script is expected to have
        // set.
        assertFalse(new HorarioFuncionamento(c).getFuncionamentos().get(0).isClose());
        assertTrue(RequestPermissions.checkPermissionCalendar(c));
        try (Cursor calendars = c.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null)) {
            // After the bundled walk with calendar permission granted, the calendar provider must
            // hold five calendars.
            assertEquals(5, calendars.getCount());
        }
    }
}
