/*
 * Checks navigation, FMS, GPS, aircraft listing, object, instance, draw-info and terrain-probe
 * calls against files written before the tests run. JXPLMNavigation answers from the five entries
 * of the navaid list, so every lookup below is traced against those lines. Tests that set FMS
 * entries clear them again, so countFMSEntries in one test is not raised by entries left over from
 * another.
 */
package com.alnoro.jxplm;

import static org.junit.jupiter.api.Assertions.*;

import com.alnoro.jxplm.navigation.JXPLMFmsEntryInfo;
import com.alnoro.jxplm.navigation.JXPLMNavRef;
import com.alnoro.jxplm.navigation.JXPLMNavigation;
import com.alnoro.jxplm.navigation.JXPLMNavigation.XPLMNavType;
import com.alnoro.jxplm.planes.JXPLMPlanes;
import com.alnoro.jxplm.scenery.JXPLMDrawInfo;
import com.alnoro.jxplm.scenery.JXPLMDrawInfo.DrawInfoEntry;
import com.alnoro.jxplm.scenery.JXPLMInstance;
import com.alnoro.jxplm.scenery.JXPLMObjectRef;
import com.alnoro.jxplm.scenery.JXPLMProbeInfo;
import com.alnoro.jxplm.scenery.JXPLMProbeRef;
import com.alnoro.jxplm.scenery.ObjectRefNotFoundException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/** Nav data, objects and aircraft on the X-Plane stand-in, from the files that the test lays out. */
public class WorldJobsTest {

    /**
     * Held statically and shared by every test in the class.
     */
    static final JXPLMNavigation nav = JXPLMNavigation.getInstance();

    @BeforeAll
    static void layOut() throws IOException {
        JXPLM.init();
        // Each navaid line gives type, latitude, longitude, height, frequency, heading, id and
        // name; the lookups below read type 1 as airport, 2 as NDB and 4 as VOR.
        Files.writeString(Path.of("Resources/navaids.txt"), String.join("\n",
                "# type latitude longitude height frequency heading id name",
                "1 47.4647 8.5492 432 0 0 LSZH Zurich Kloten",
                "4 47.5 8.6 500 11440 0 KLO Kloten VOR",
                "2 47.3 8.4 400 320 0 ZH Zurich NDB",
                "4 46.2 6.1 420 11445 0 GVA Geneva VOR",
                "1 46.238 6.109 411 0 0 LSGG Geneva Cointrin", ""));
        // Beta is written before Alpha, and notes.txt sits beside alpha.acf, so both the listing
        // order and which files count as models can be checked.
        for (String f : List.of("Aircraft/Beta/beta.acf", "Aircraft/Alpha/alpha.acf", "Aircraft/Alpha/notes.txt",
                "Resources/objects/box.obj")) {
            // createDirectories builds any missing parent folders and does nothing when they
            // exist, so reruns do not fail.
            Files.createDirectories(Path.of(f).getParent());
            Files.writeString(Path.of(f), "test\n");
        }
    }

    @Test
    public void aircraftFromTheAircraftFolder() {
        // Expected paths are absolute, built from the working directory.
        String home = new File("").getAbsolutePath();
        // alpha.acf is index 0 though Beta was written first; index 2 lies past the two models and
        // answers two empty strings, so notes.txt is not counted.
        assertArrayEquals(new String[] { "alpha.acf", home + "/Aircraft/Alpha/alpha.acf" }, JXPLMPlanes.getNthAircraftModel(0));
        assertArrayEquals(new String[] { "beta.acf", home + "/Aircraft/Beta/beta.acf" }, JXPLMPlanes.getNthAircraftModel(1));
        assertArrayEquals(new String[] { "", "" }, JXPLMPlanes.getNthAircraftModel(2));
    }

    @Test
    public void navAidsFmsAndGps() {
        List<String> ids = new ArrayList<>();
        // Walks the list in file order until getNextNavAid answers null.
        for (JXPLMNavRef r = nav.getFirstNavAid(); r != null; r = nav.getNextNavAid(r)) ids.add(r.id);
        assertEquals(List.of("LSZH", "KLO", "ZH", "GVA", "LSGG"), ids);
        // The type column 2 comes back as XPLM_NAV_NDB, and frequency 320 is kept as written.
        JXPLMNavRef ndb = nav.findFirstNavAidOfType(XPLMNavType.XPLM_NAV_NDB);
        assertEquals(XPLMNavType.XPLM_NAV_NDB, ndb.type, "the type crosses as an int both ways");
        assertEquals("Zurich NDB", ndb.name);
        assertEquals(320, ndb.frequency);
        // First and last of a type follow file order: KLO is listed before GVA.
        assertEquals("KLO", nav.findFirstNavAidOfType(XPLMNavType.XPLM_NAV_VOR).id);
        assertEquals("GVA", nav.findLastNavAidOfType(XPLMNavType.XPLM_NAV_VOR).id);
        // No DME is in the file, so the search answers null.
        assertNull(nav.findFirstNavAidOfType(XPLMNavType.XPLM_NAV_DME));

        // Entry 0 is set from the LSZH airport at altitude 1500 and made both the destination and
        // the displayed entry.
        JXPLMNavRef lszh = nav.findNavAid(null, "LSZH", null, null, null, XPLMNavType.XPLM_NAV_AIRPORT.toInt());
        nav.setFMSEntryInfo(0, lszh, 1500);
        nav.setDestinationFMSEntry(0);
        nav.setDisplayedFMSEntry(0);
        assertEquals(1, nav.countFMSEntries());
        assertEquals(0, nav.getDisplayedFMSEntry());
        // Entry 50 was never set, so it reads as unknown type, empty id and no nav ref.
        JXPLMFmsEntryInfo unset = nav.getFMSEntryInfo(50);
        assertEquals(List.of(XPLMNavType.XPLM_NAV_UNKNOWN, ""), List.of(unset.type, unset.id), "a never-set entry");
        assertNull(unset.ref);
        // The GPS destination follows the destination entry, so it reports LSZH's type and name.
        assertEquals(XPLMNavType.XPLM_NAV_AIRPORT, nav.getGPSDestinationType());
        assertEquals("Zurich Kloten", nav.getGPSDestination().name);
        // Cleared so the next test's FMS count does not include entry 0.
        nav.clearFMSEntry(0);
    }

    @Test
    public void searchByFragmentTypeMaskPositionAndFrequency() {
        // The mask ORs type bits, so one search can accept airports and VORs together.
        int airportOrVor = XPLMNavType.XPLM_NAV_AIRPORT.toInt() | XPLMNavType.XPLM_NAV_VOR.toInt();
        // The name fragment Geneva matches both the VOR GVA and the airport LSGG; with both types
        // allowed GVA, listed first, is answered, and with airports only LSGG.
        assertEquals("GVA", nav.findNavAid("Geneva", null, null, null, null, airportOrVor).id);
        assertEquals("LSGG", nav.findNavAid("Geneva", null, null, null, null, XPLMNavType.XPLM_NAV_AIRPORT.toInt()).id);
        // The id fragment LS matches LSZH and LSGG; from 46.3, 6.2, LSGG at 46.24, 6.11 is far
        // nearer than LSZH at 47.46, 8.55.
        assertEquals("LSGG", nav.findNavAid(null, "LS", 46.3f, 6.2f, null, airportOrVor).id, "the nearest");
        // Frequency 11440 matches KLO only; GVA is 11445.
        assertEquals("KLO", nav.findNavAid(null, null, null, null, 11440, airportOrVor).id);
        // No VOR's name contains Zurich; the Zurich entries are an airport and an NDB.
        assertNull(nav.findNavAid("Zurich", null, null, null, null, XPLMNavType.XPLM_NAV_VOR.toInt()));
    }

    @Test
    public void fmsEntriesFromANavAidAndFromALatLon() {
        JXPLMNavRef gva = nav.findNavAid(null, "GVA", null, null, null, XPLMNavType.XPLM_NAV_VOR.toInt());
        // Only entries 2 and 3 are set, yet countFMSEntries answers 4, counting up to the highest
        // set index.
        nav.setFMSEntryInfo(2, gva, 9000);
        nav.setFMSEntryLatLon(3, 46.5f, 7.0f, 12000);
        assertEquals(4, nav.countFMSEntries());
        JXPLMFmsEntryInfo fromNav = nav.getFMSEntryInfo(2);
        // An entry from a nav aid copies its type, id and position, keeps the given altitude and
        // holds a ref back to the nav aid.
        assertEquals(List.of(XPLMNavType.XPLM_NAV_VOR, "GVA", 9000, 46.2f, 6.1f),
                List.of(fromNav.type, fromNav.id, fromNav.altitude, fromNav.lat, fromNav.lon));
        assertEquals("Geneva VOR", fromNav.ref.name);
        JXPLMFmsEntryInfo fromLatLon = nav.getFMSEntryInfo(3);
        // An entry from latitude and longitude has type XPLM_NAV_LATLON and no nav ref.
        assertEquals(List.of(XPLMNavType.XPLM_NAV_LATLON, 12000, 46.5f, 7.0f),
                List.of(fromLatLon.type, fromLatLon.altitude, fromLatLon.lat, fromLatLon.lon));
        assertNull(fromLatLon.ref);
        nav.setDestinationFMSEntry(3);
        assertEquals(XPLMNavType.XPLM_NAV_LATLON, nav.getGPSDestinationType());
        // A lat/lon destination has no nav aid, so getGPSDestination answers null while the type
        // still reports LATLON.
        assertNull(nav.getGPSDestination());
        // Clearing both leaves no set entry, so entry 2 reads unknown and the count falls to 0;
        // the destination then goes back to entry 0.
        nav.clearFMSEntry(3);
        nav.clearFMSEntry(2);
        assertEquals(XPLMNavType.XPLM_NAV_UNKNOWN, nav.getFMSEntryInfo(2).type);
        assertEquals(0, nav.countFMSEntries());
        nav.setDestinationFMSEntry(0);
    }

    @Test
    public void objectsInstancesDrawInfoAndProbes() throws Exception {
        JXPLMObjectRef box = JXPLMObjectRef.load("Resources/objects/box.obj");
        JXPLMDrawInfo info = JXPLMDrawInfo.create(2);
        // Entries can be set in any order, and getEntry answers the stored position and angles.
        info.setEntry(1, new DrawInfoEntry(1, 2, 3, 4, 5, 6));
        info.setEntry(0, new DrawInfoEntry(-1, 0, 1, 0, 90, 0));
        DrawInfoEntry e = info.getEntry(1);
        assertEquals(List.of(1f, 2f, 3f, 4f, 5f, 6f), List.of(e.x, e.y, e.z, e.pitch, e.heading, e.roll), "entries kept");
        assertEquals(90f, info.getEntry(0).heading);
        assertEquals(2, info.getSize());
        // The object can be drawn at one position or at every position of a draw info.
        box.draw(0, 0, 0, 0, 0, 0);
        box.draw(info);
        // The instance is bound to a list of dataref names, and setPosition takes one value per
        // name, here 45 for true_psi.
        JXPLMInstance instance = JXPLMInstance.create(box, new String[] { "sim/flightmodel/position/true_psi" });
        instance.setPosition(info, new float[] { 45 });
        instance.destroy();

        List<JXPLMObjectRef> loaded = new ArrayList<>();
        // Asynchronous loads answer through the callback on the next frame, not during the call; a
        // missing file answers null there, while load throws ObjectRefNotFoundException instead.
        JXPLMObjectRef.loadAsync("Resources/objects/box.obj", loaded::add);
        JXPLMObjectRef.loadAsync("Resources/objects/missing.obj", loaded::add);
        assertTrue(loaded.isEmpty(), "answered on the next frame");
        XPlaneStandIn.frame();
        assertEquals(2, loaded.size());
        assertNotNull(loaded.get(0));
        assertNull(loaded.get(1), "a missing object answers null");
        assertThrows(ObjectRefNotFoundException.class, () -> JXPLMObjectRef.load("Resources/objects/missing.obj"));

        // A Y probe down from (10, 100, -20) hits at y 0 with an upward normal, normalY 1, on dry
        // ground.
        JXPLMProbeRef probe = JXPLMProbeRef.create(JXPLMProbeRef.XPLM_PROBE_Y);
        JXPLMProbeInfo hit = new JXPLMProbeInfo();
        probe.probeTerrainXYZ(hit, 10, 100, -20);
        assertEquals(List.of(10f, 0f, -20f, 1f), List.of(hit.locationX, hit.locationY, hit.locationZ, hit.normalY));
        assertFalse(hit.isWet);
        // Frees the probe, the draw info and both loaded objects, the asynchronously loaded one as
        // well as box.
        probe.destroy();
        info.destroy();
        loaded.get(0).unload();
        box.unload();
    }
}
