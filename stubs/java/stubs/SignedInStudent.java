// Stands in for the sign-in flow, which is not part of this program: it leaves the session of the
// student in stubs/data/session/student.json in the app's settings and local database.
package stubs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.domains.Student;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class SignedInStudent {

    /**
     * Numbers are stored as ints, objects as their JSON text, the "user" as the stored user; the
     * app's server address setting points at baseUrl.
     */
    public static void seed(Context context, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs", "data", "session", "student.json")), StandardCharsets.UTF_8);
        JsonObject session = JsonParser.parseString(text).getAsJsonObject();
        SharedPreferences.Editor editor = context.getSharedPreferences("theclassofone", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, JsonElement> entry : session.entrySet()) {
            JsonElement value = entry.getValue();
            if (entry.getKey().equals("user") || entry.getKey().equals("dashboardItems")) {
                continue;
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                editor.putInt(entry.getKey(), value.getAsInt());
            } else if (value.isJsonPrimitive()) {
                editor.putString(entry.getKey(), value.getAsString());
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.putString("BASE_URL", baseUrl).commit();
        for (JsonElement item : session.getAsJsonArray("dashboardItems")) {
            storeRow(context, "DashboardItem", item.getAsJsonObject().get("type").getAsString(), item.toString());
        }
        DatabaseOperations.saveStudent(new Gson().fromJson(session.get("user"), Student.class), "DELETE_ALL");
    }

    /**
     * Writes one row as the sign-in flow would: table DashboardItem takes the item's list type,
     * Transport and User take none (type null).
     */
    public static void storeRow(Context context, String table, String type, String json) {
        SQLiteDatabase db = context.openOrCreateDatabase(DatabaseOperations.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + (type == null ? " (data TEXT)" : " (type TEXT, data TEXT)"));
        ContentValues values = new ContentValues();
        if (type != null) {
            values.put("type", type);
        }
        values.put("data", json);
        db.insert(table, null, values);
        db.close();
    }
}
