/*
 * Checks storage and parsing rules under Robolectric with the app's own Application class. A saved
 * UserDetail must be found by name and password. UserDetailsParser and GetUserCasesParser return
 * FAIL, SUCCESS or null, or throw JSONException, by input, and replace the stored rows only in the
 * cases shown. Cases and residences are filtered by user and upload status, and Utility's day
 * counts, dates and clock must follow fixed formats. Tests that parse cases set
 * Constants.loggedInUserId to 7, the USER_ID the cases JSON carries.
 */
package com.privera.orientsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.privera.orientsurvey.activity.NamSpacecpvApplication;
import com.privera.orientsurvey.databasesync.GetUserCasesParser;
import com.privera.orientsurvey.databasesync.UserDetailsParser;
import com.privera.orientsurvey.enumeration.Constants;
import com.privera.orientsurvey.modal.Residence;
import com.privera.orientsurvey.modal.UserCases;
import com.privera.orientsurvey.modal.UserDetail;
import com.privera.orientsurvey.utils.Utility;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The local store the application opens, and the parsing and date rules that later jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndRulesTest {

    private static final String USERS = "[{\"USER_TYPE_ID\":\"1\",\"USER_ID\":\"7\",\"USER_NAME\":\"ravi\",\"PASSWORD\":\"pw\"}]";

    /**
     * Builds a case array for user 7 with one object per code and a comma before all but the
     * first; cases("A1", "A2") gives two objects whose CIN_NO values are CRNA1 and CRNA2.
     */
    private static String cases(String... codes) {
        StringBuilder json = new StringBuilder("[");
        for (String code : codes) {
            json.append(json.length() > 1 ? "," : "").append("{\"USER_ID\":\"7\",\"CODE\":\"").append(code)
                    .append("\",\"ACTION_TYPEE\":\"1\",\"CIN_NO\":\"CRN").append(code).append("\"}");
        }
        return json.append(']').toString();
    }

    @Test
    public void applicationStartsAndStoreKeepsRows() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NamSpacecpvApplication);
        UserDetail user = new UserDetail();
        user.setUSER_NAME("asha");
        user.setPASSWORD("secret");
        // Saving inserts the user; validateUser must return that same row by id, and nothing for a
        // wrong password.
        user.save();
        List<UserDetail> found = new UserDetail().validateUser("asha", "secret");
        assertEquals(1, found.size());
        assertEquals(user.getId(), found.get(0).getId());
        assertTrue(new UserDetail().validateUser("asha", "wrong").isEmpty());
    }

    @Test
    public void userDetailsParserReplacesUsersOnlyForANonEmptyList() throws JSONException {
        assertEquals(Constants.FAIL, UserDetailsParser.parseResponse(null));
        assertEquals(Constants.SUCCESS, UserDetailsParser.parseResponse(USERS));
        // An empty list fails, and, as the check on ravi below shows, it keeps the users already
        // stored; malformed JSON throws and keeps them too.
        assertEquals(Constants.FAIL, UserDetailsParser.parseResponse("[]"));
        try {
            UserDetailsParser.parseResponse("{not json");
            fail("malformed JSON must throw");
        } catch (JSONException expected) {
        }
        List<UserDetail> kept = new UserDetail().validateUser("ravi", "pw");
        assertEquals(1, kept.size());
        assertEquals("7", kept.get(0).getUSER_ID());
        assertEquals("1", kept.get(0).getUSER_TYPE_ID());
        assertNotEquals("the password is stored as given", "pw", kept.get(0).getPASSWORD());

        // A new non-empty list replaces all stored users: ravi is gone, and neha, given without
        // ids, can log in.
        UserDetailsParser.parseResponse("[{\"USER_NAME\":\"neha\",\"PASSWORD\":\"x\"}]");
        assertTrue(new UserDetail().validateUser("ravi", "pw").isEmpty());
        assertEquals(1, new UserDetail().validateUser("neha", "x").size());
    }

    @Test
    public void userCasesParserOutcomes() throws JSONException {
        // Set to 7, the USER_ID that cases() writes, before any parsing.
        Constants.loggedInUserId = "7";
        GetUserCasesParser parser = new GetUserCasesParser();
        assertEquals(Constants.FAIL, parser.parseResponse(null));

        // A1 and A2 must be stored with CIN_NO as CRN_NO, ACTION_TYPEE as ACTION_TYPE, and upload
        // status new.
        assertEquals(Constants.SUCCESS, parser.parseResponse(cases("A1", "A2")));
        UserCases a1 = UserCases.getCaseByCodeId("A1");
        assertEquals("CRNA1", a1.getCRN_NO());
        assertEquals("1", a1.getACTION_TYPE());
        assertEquals(Constants.UPLOAD_STATUS_NEW, a1.getUploadStaus());

        // Malformed JSON throws and leaves both earlier cases stored.
        try {
            parser.parseResponse("[{");
            fail("malformed JSON must throw");
        } catch (JSONException expected) {
        }
        assertEquals(2, UserCases.getCaseByUserId("7").size());

        // A second list replaces the first: A1 is gone, and A2 and A3 remain, two rows in all.
        assertEquals(Constants.SUCCESS, parser.parseResponse(cases("A2", "A3")));
        assertNull(UserCases.getCaseByCodeId("A1"));
        assertEquals(2, UserCases.getCaseByUserId("7").size());

        // The no-record text gives FAIL and clears every case of user 7.
        assertEquals(Constants.FAIL, parser.parseResponse("NO RECORD FOUND"));
        assertTrue(UserCases.getCaseByUserId("7").isEmpty());

        parser.parseResponse(cases("B1"));
        // An empty array returns null rather than FAIL, and it also clears: after B1 is stored,
        // zero rows remain.
        assertNull(parser.parseResponse("[]"));
        assertTrue(UserCases.getCaseByUserId("7").isEmpty());
    }

    @Test
    public void casesByUserAndStatus() throws JSONException {
        Constants.loggedInUserId = "7";
        new GetUserCasesParser().parseResponse(cases("C1", "C2"));
        UserCases done = UserCases.getCaseByCodeId("C2");
        // C2 is moved to local-pending and saved over its own row, so only C1 still has status
        // new.
        done.setUploadStaus(Constants.UPLOADSTATUSLOCALPENDING);
        done.save();
        List<UserCases> fresh = UserCases.getCaseByUserIdAndStatus("7", Constants.UPLOAD_STATUS_NEW);
        assertEquals(1, fresh.size());
        assertEquals("C1", fresh.get(0).getCODE());
        assertTrue(UserCases.getCaseByUserIdAndStatus("8", Constants.UPLOAD_STATUS_NEW).isEmpty());

        // Each residence's code is set to its status, so the row returned shows which status
        // matched.
        for (String status : new String[] {"uploadedLocalpending", "uploadedServer"}) {
            Residence residence = new Residence();
            residence.setCode(status);
            residence.setUploadStaus(status);
            residence.save();
        }
        List<Residence> pending = Residence.getResidencListByStatus("uploadedLocalpending");
        assertEquals(1, pending.size());
        assertEquals("uploadedLocalpending", pending.get(0).getCode());
    }

    @Test
    public void billDatesAndDayCounts() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -10);
        // The count is the day difference plus one, so a date ten days back gives 11.
        assertEquals(11, Utility.getNumberOfDays(format.format(day.getTime())));
        // A date not in MM/dd/yyyy form, such as this dash-separated one, gives 0, as does null.
        assertEquals(0, Utility.getNumberOfDays("2024-01-05"));
        assertEquals(0, Utility.getNumberOfDays(null));

        // A static field; empty gives 0, and a date ten days back gives the same 11 as
        // getNumberOfDays.
        Utility.DATE_WITH_NEW_RATE = "";
        assertEquals(0, Utility.getNumberOfDaysWithNewRate());
        Utility.DATE_WITH_NEW_RATE = format.format(day.getTime());
        assertEquals(11, Utility.getNumberOfDaysWithNewRate());

        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 15);
        // Must be today plus fifteen days, in MM/dd/yyyy form.
        assertEquals(format.format(due.getTime()), Utility.getDate_FifteenDaysLater());

        // Keeps the date part before the space and drops the time; empty and null both give an
        // empty string.
        assertEquals("03/04/2026", Utility.getLastMeterReadingDateFormate("03/04/2026 10:15:00"));
        assertEquals("", Utility.getLastMeterReadingDateFormate(""));
        assertEquals("", Utility.getLastMeterReadingDateFormate(null));
    }

    @Test
    public void currentTimeTellsAfternoonFromMorning() {
        TimeZone given = TimeZone.getDefault();
        // The UTC hour picks the offset: at 09 UTC it is +6, formatted as GMT+06:00, and at 20 UTC
        // it is -5, formatted as GMT-05:00.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // a zone where it is now 15 o'clock
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 15 - utcHour)));
        try {
            String time = Utility.getCurrentTime();
            // The hour must come out as 15, so the time is written on a 24-hour clock; on failure
            // the message shows the actual string.
            assertTrue(time, time.startsWith("15:"));
        } finally {
            // Restores the default zone even when the check fails, so later tests in the same JVM
            // keep the original zone.
            TimeZone.setDefault(given);
        }
    }
}
