/*
 * Fills the local store with pending photos, their image records and residences, runs
 * DataUploadService once without a case code, and checks what reached the stub service and what
 * stays pending. runService registers a receiver before the run and idles the main looper after
 * it, so the service's broadcast is collected. The failure test swaps the service-address setting
 * between two runs: first every call fails, then only the residence calls do.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.enumeration.EnumTypes;
import com.privera.orientsurvey.modal.Photo;
import com.privera.orientsurvey.modal.PhotoListInner;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.service.DataUploadService;
import com.privera.orientsurvey.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubservice.StubWebService;

/**
 * DataUploadService without a case code sends every pending photo (UploadImage) and
 * residence (UploadColl); the case-code run that the photo screen starts is in MeterReadingJobsTest.
 */
public class DataUploadServiceTest extends AppTestBase {

    /**
     * Distinct payloads, so assertArrayEquals can tell whose bytes reached the stub under each
     * image name.
     */
    private static final byte[] IMG1 = {1, 2, 3, 4};
    private static final byte[] IMG2 = {9, 8, 7};

    /**
     * Saves a photo record under case 11 and user 7; its status decides whether the service picks
     * it up, and its image name is the stem the tests expect in the uploaded names (IMG_P1 gives
     * IMG_P1_1.jpg and IMG_P1_2.jpg).
     */
    private static Photo photo(String code, String status, byte[] image) {
        Photo photo = new Photo();
        photo.setCode(code);
        photo.setCaseId("11");
        photo.setUserId("7");
        photo.setComment("pole " + code);
        photo.setImageName("IMG_" + code);
        photo.setUploadStaus(status);
        photo.setPhotoImage(image);
        photo.save();
        return photo;
    }

    /**
     * Each inner record adds one image to the photo with the same code, and the order of saving
     * gives its index in the uploaded name.
     */
    private static void inner(String code, byte[] image) {
        PhotoListInner inner = new PhotoListInner();
        inner.setCode(code);
        inner.setPhotoImage(image);
        inner.save();
    }

    private static void residence(String code, String person) {
        Residence residence = new Residence();
        residence.setCode(code);
        residence.setCaseId("11");
        residence.setUserId("7");
        residence.setCONTACT_PERSON(person);
        // Saved as pending, so the run sends it with UploadColl.
        residence.setUploadStaus("uploadedLocalpending");
        residence.save();
    }

    /** Runs the service on the intent as the platform would; returns the broadcasts it sent. */
    private List<Intent> runService(String caseCode, Class<? extends DataUploadService> service) {
        // Fails early if the enum value and the literal put in the extra below ever differ.
        assertEquals("uploadImage", EnumTypes.WebServiceCodeType.UPLOADIMAGE.getValue());
        Intent intent = new Intent(app, DataUploadService.class)
                .putExtra(Constants.TAG_UPLOAD_IMAGE, "uploadImage")
                .putExtra("currentAddress", "12 Mall Road, Lucknow");
        if (caseCode != null) {
            intent.putExtra(Constants.TAG_CASE_CODE, caseCode);
        }
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                received.add(broadcast);
            }
        };
        // Registered before the run so the service's broadcast is caught; only broadcasts with
        // this action are collected.
        app.registerReceiver(receiver, new IntentFilter("com.privera.surveyreports.service.DataUploadService"),
                Context.RECEIVER_NOT_EXPORTED);
        // handleIntent calls onHandleIntent on the test thread, so every upload has finished when
        // it returns; the idle then delivers the queued broadcasts.
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering keeps a later run from adding to this run's list.
        app.unregisterReceiver(receiver);
        return received;
    }

    @Test
    public void withoutCaseCodeSendsPendingPhotosAndResidences() {
        // P1 and P3 are pending and P2 is already on the server, so only P1 and P3 are sent: two
        // UploadImage calls carrying three images in all.
        photo("P1", "uploadedLocalpending", null);
        inner("P1", IMG1);
        inner("P1", IMG2);
        photo("P2", "uploadedServer", null);
        inner("P2", new byte[] {5});
        photo("P3", "uploadedLocalpending", null);
        inner("P3", new byte[] {6});
        residence("R1", "Asha");
        residence("R2", "Ravi");

        List<Intent> broadcasts = runService(null, DataUploadService.class);

        List<Map<String, String>> calls = StubWebService.uploads("UploadImage");
        assertEquals(2, calls.size());
        // The second call is P3, whose single inner record leaves no Image2 field.
        assertEquals("IMG_P3_1.jpg", calls.get(1).get("ImageName1"));
        assertFalse(calls.get(1).containsKey("Image2"));
        Map<String, byte[]> images = StubWebService.images();
        assertEquals(3, images.size());
        assertArrayEquals(IMG1, images.get("IMG_P1_1.jpg"));
        assertArrayEquals(IMG2, images.get("IMG_P1_2.jpg"));
        assertTrue(Photo.getLocalPhotoList("uploadedLocalpending").isEmpty());
        assertNotNull(Photo.getLocalPhotoList("uploadedServer").get(0));

        List<Map<String, String>> residences = StubWebService.uploads("UploadColl");
        assertEquals(2, residences.size());
        assertEquals("R1", residences.get(0).get("code"));
        assertEquals("R2", residences.get(1).get("code"));
        // The currentAddress extra goes out as the residence's LOCATION_ADDRESS.
        assertEquals("12 Mall Road, Lucknow", residences.get(1).get("LOCATION_ADDRESS"));
        assertEquals(1, broadcasts.size());
        // One broadcast for the whole run, not one per record.
        assertEquals(Activity.RESULT_OK, broadcasts.get(0).getIntExtra("resultCode", Activity.RESULT_CANCELED));
    }

    /** The service with every residence call failing. */
    public static class ResidenceCallFails extends DataUploadService {
        @Override
        protected synchronized boolean getSyncronizedResidanceData(Map<String, Object> map, String method) {
            // Reports failure without any call, so photos still go through the stub while every
            // residence stays pending.
            return false;
        }
    }

    @Test
    public void failedUploadsKeepThePendingRecords() {
        photo("P1", "uploadedLocalpending", null);
        inner("P1", IMG1);
        inner("P1", IMG2);
        residence("R1", "Asha");
        // Port 1 on loopback, where the stub was not started, so every call fails and no pending
        // record may be removed.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, "http://127.0.0.1:1" + StubWebService.PATH);
        runService(null, DataUploadService.class);
        assertEquals(1, Photo.getLocalPhotoList("uploadedLocalpending").size());
        assertEquals(2, PhotoListInner.getInnerPhotoByCode("P1").size());

        // Back on the stub, with only the residence calls failing.
        Utility.saveDataTosharedPrefences(app, Constants.WEB_SERVICE_URL, serviceUrl);
        runService(null, ResidenceCallFails.class);
        assertArrayEquals(IMG2, StubWebService.images().get("IMG_P1_2.jpg"));
        assertTrue(Photo.getLocalPhotoList("uploadedLocalpending").isEmpty());
        // Inner records are removed once their photo is sent; R1 stays because its call failed.
        assertTrue(PhotoListInner.getInnerPhotoByCode("P1").isEmpty());
        assertNotNull(Residence.getResidenceByCode("R1"));
    }
}
