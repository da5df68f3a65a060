package com.belbevo.theclassofone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.domains.Student;
import com.belbevo.theclassofone.domains.tables.DashboardItem;
import com.belbevo.theclassofone.domains.tables.Transport;
import com.belbevo.theclassofone.domains.tables.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's local database. Each table keeps one kind of row as its JSON ("data"); dashboard items
 * also keep the list they belong to ("type"). The work runs on one background thread, in the order
 * it was asked for, and the rows come back on the main thread.
 */
public class DatabaseOperations extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "theclassofone.db";
    private static DatabaseOperations instance;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Gson gson = new Gson();

    /** Receives the rows of a query, with the class of the rows asked for. */
    public interface LocalDatabase {
        void onDataLoaded(List<?> values, Object object);
    }

    private DatabaseOperations(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static void init(Context context) {
        instance = new DatabaseOperations(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS User (data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS DashboardItem (type TEXT, data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Transport (data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the query that queryId names (R.string.getUser, getDashboardItems or getTransport).
     * For dashboard items a non-empty tag keeps the items of that type.
     */
    public static void loadData(LocalDatabase listener, int queryId, String tag) {
        worker.execute(() -> {
            List<Object> rows = new ArrayList<>();
            Class<?> rowClass;
            String sql;
            String[] args = null;
            if (queryId == R.string.getUser) {
                rowClass = User.class;
                sql = "SELECT data FROM User";
            } else if (queryId == R.string.getDashboardItems) {
                rowClass = DashboardItem.class;
                sql = "SELECT data FROM DashboardItem WHERE ? = '' OR type = ?";
                args = new String[]{tag, tag};
            } else if (queryId == R.string.getTransport) {
                rowClass = Transport.class;
                sql = "SELECT data FROM Transport";
            } else {
                return;
            }
            try (Cursor cursor = instance.getReadableDatabase().rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    rows.add(gson.fromJson(cursor.getString(0), rowClass));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataLoaded(rows, rowClass));
        });
    }

    /** Stores the student as the user; "DELETE_ALL" first removes the users stored before. */
    public static void saveStudent(Student student, String mode) {
        worker.execute(() -> {
            SQLiteDatabase db = instance.getWritableDatabase();
            if ("DELETE_ALL".equals(mode)) {
                db.delete("User", null, null);
            }
            if (student != null) {
                ContentValues values = new ContentValues();
                values.put("data", gson.toJson(student));
                db.insert("User", null, values);
            }
        });
    }
}
