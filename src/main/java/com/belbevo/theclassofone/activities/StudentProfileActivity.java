/*
 * Student profile screen that reads the stored user from the local database and fills the header,
 * three collapsible detail sections and the class teacher block from it. onCreate binds the views
 * and asks DatabaseOperations for the user; the result comes back through onDataLoaded, which
 * calls populateProfile only when the list has at least one entry. The academic, parent and
 * address sections are opened and closed by height animations in expand and collapse. Three flags,
 * kept in step with the arrow icons, let at most one section stay open at a time. Focus on the
 * father contact or email field starts a dial or email intent for the first user.
 */
package com.belbevo.theclassofone.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.database.DatabaseOperations;
import com.belbevo.theclassofone.domains.tables.User;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.CircularImageView;
import com.belbevo.theclassofone.utils.PreferenceService;
import com.belbevo.theclassofone.utils.ServerData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfileActivity extends BaseActivity implements DatabaseOperations.LocalDatabase {

    /**
     * Screen state values; onCreate sets currentState to STATE_SHOWN, and no other method shown
     * here reads or changes it.
     */
    public static int STATE_HIDDEN = 1, STATE_SHOWN = 2, STATE_LOADING = 3;
    Typeface typefaceRegular;
    Typeface typefaceBold;
    /**
     * Holds this activity so the anonymous classes and StudentLoginCallback can pass it to
     * DatabaseOperations and typeface helpers.
     */
    StudentProfileActivity activityRef;

    @BindView(R.id.rlConatiner)
    RelativeLayout rlConatiner;
    @BindView(R.id.rlAcademicDetails)
    RelativeLayout rlAcademicDetails;
    @BindView(R.id.rlParentDetails)
    RelativeLayout rlParentDetails;
    @BindView(R.id.rlAddressDetails)
    RelativeLayout rlAddressDetails;
    @BindView(R.id.ivProfile)
    CircularImageView ivProfile;
    @BindView(R.id.ivAddressDetais)
    ImageView ivAddressDetais, ivParentDetais, ivAcademicDetais, ivExpandAcademicDetails, ivExpandAddressDetails, ivExpandParentDetails;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvAdmissionNo)
    TextView tvAdmissionNo;
    @BindView(R.id.tvClass)
    TextView tvClass;

    @BindView(R.id.tvMobileNo)
    TextView tvMobileNo;
    @BindView(R.id.infoView)
    RelativeLayout infoView;
    @BindView(R.id.tieDOA)
    TextInputEditText tieDOA;
    @BindView(R.id.tieDOB)
    TextInputEditText tieDOB;
    @BindView(R.id.tieSection)
    TextInputEditText tieSection;
    @BindView(R.id.tieBloodGrp)
    TextInputEditText tieBloodGrp;
    @BindView(R.id.tieNationality)
    TextInputEditText tieNationality;
    @BindView(R.id.tieReligion)
    TextInputEditText tieReligion;
    @BindView(R.id.tieGender)
    TextInputEditText tieGender;
    @BindView(R.id.tieRollNo)
    TextInputEditText tieRollNo;
    @BindView(R.id.tieFatherName)
    TextInputEditText tieFatherName;
    @BindView(R.id.tieMotherName)
    TextInputEditText tieMotherName;
    @BindView(R.id.tieFatherContact)
    TextInputEditText tieFatherContact;
    @BindView(R.id.tieFatherEmail)
    TextInputEditText tieFatherEmail;
    @BindView(R.id.tieHomeAddress)
    TextInputEditText tieHomeAddress;
    @BindView(R.id.tieCorrespondence)
    TextInputEditText tieCorrespondence;
    @BindView(R.id.tvAcademicDeatils)
    TextView tvAcademicDeatils;
    @BindView(R.id.tvParentDeatils)
    TextView tvParentDeatils;
    @BindView(R.id.tvAddressDeatils)
    TextView tvAddressDeatils;

    @BindView(R.id.tv_class_teacher_mobile)
    TextView tv_class_teacher_mobile, tv_class_teacher;

    @BindView(R.id.tv_class_teacher_mobile_value)
    TextView tv_class_teacher_mobile_value;

    @BindView(R.id.callLog)
    ImageView callLog;
    @BindView(R.id.erlAcademicDetails)
    LinearLayout erlAcademicDetails;

    @BindView(R.id.erlAddressDetails)
    LinearLayout erlAddressDetails;

    @BindView(R.id.erlParentDetails)
    LinearLayout erlParentDetails;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Filled by onDataLoaded; populateProfile and the contact handlers read only element 0.
     */
    private ArrayList<User> users;
    private int currentState = STATE_HIDDEN;
    private boolean firstLoad = true;
    /**
     * Open state of each section. The click listeners set them so that at most one is true at a
     * time.
     */
    boolean academicExpanded = false, parentExpanded = false, addressExpanded = false;

    /**
     * The order matters here: setContentView must run before ButterKnife.bind, and the views must
     * be bound before applyTypefaces and the section setup touch them. The load is requested
     * before the toolbar title is set, and its rows are shown by onDataLoaded.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_layout);
        ButterKnife.bind(this);
        activityRef = this;
        typefaceRegular = AppUtil.getRegularTypeface(activityRef);
        typefaceBold = AppUtil.getBoldTypeface(activityRef);

        currentState = STATE_SHOWN;
        applyTypefaces();

        fetchUserData();

        // The title stays empty when the screen extra is absent. It becomes "My Profile" only when
        // the extra key exists but holds null.
        String screen = "";
        Intent intent = getIntent();
        if (intent.hasExtra(getString(R.string.screen))) {
            screen = intent.getStringExtra(getString(R.string.screen));
        }
        if (screen == null) {
            screen = "My Profile";
        }
        setToolbarTitle(screen);
        setupSectionClickListeners();

    }

    /**
     * Runs on focus changes but acts only while the father contact field has focus, so losing
     * focus does nothing. ACTION_DIAL opens the dialer with the number filled in and does not
     * place the call. An exception, such as no app handling the intent, is only printed. The
     * message is shown only when the stored number is null or empty.
     */
    @OnFocusChange
    public void makePhoneCall() {
        if (tieFatherContact.hasFocus()) {
            if (users != null && users.size() > 0) {
                String fatherContact = users.get(0).getFatherContact();
                if (fatherContact != null && fatherContact.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + fatherContact));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage("Number Unavailable!");
                }
            }
        }
    }

    @OnClick
    public void makeSelfPhoneCall() {
    }

    /**
     * Shrinks a view from its current measured height to nothing, then sets it GONE on the final
     * frame. For example, 300 px at density 2.0 shrinks over 150 ms. Before the first layout pass
     * the measured height is 0, so the duration is 0 as well.
     */
    private void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // At interpolatedTime 0.25 with a 400 px start, the height becomes 400 - 100 =
                    // 300 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    /**
     * Opens the dialer with the given number already entered.
     */
    private void dialNumber(String mobileNumber, View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNumber));
        startActivity(callIntent);
    }

    /**
     * Measures the view at the parent's current width with unbounded height to find its natural
     * height. It then grows the view from 1 px to that height at 1 dp per ms, so 600 px at density
     * 3.0 takes 200 ms.
     */
    private void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = v.getMeasuredHeight();
        // Starting at 1 px while switching to VISIBLE means the view does not appear at full size
        // before the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height goes back to WRAP_CONTENT, so text set later can
                // still resize the section instead of staying fixed at the measured height.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Opens the academic section by default, collapses the other two, and gives each header a
     * listener. Clicking a closed section opens it and closes the others. Clicking the open
     * section closes all three. Each branch resets all three flags and all three arrows together,
     * so they always match the visible section.
     */
    private void setupSectionClickListeners() {

        // expand measures against the parent's width, which is known only after layout, so the
        // default opening of the academic section is delayed 500 ms on the view's queue.
        erlAcademicDetails.postDelayed(new Runnable() {
            @Override
            public void run() {
                expand(erlAcademicDetails);
                academicExpanded = true;
                ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_down);
                ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
            }
        }, 500);
        // Called right away, before layout, so the measured heights are 0 and these sections are
        // hidden with no visible animation.
        collapse(erlParentDetails);
        collapse(erlAddressDetails);

        rlAcademicDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!academicExpanded) {
                    expand(erlAcademicDetails);
                    collapse(erlParentDetails);
                    collapse(erlAddressDetails);
                    academicExpanded = true;
                    parentExpanded = false;
                    addressExpanded = false;
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_down);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
                } else {
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_right);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
                    collapse(erlAcademicDetails);
                    collapse(erlParentDetails);
                    collapse(erlAddressDetails);
                    academicExpanded = false;
                    parentExpanded = false;
                    addressExpanded = false;
                }
            }
        });

        // The parent details header follows the same open-one or close-all rule as the academic
        // header.
        rlParentDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!parentExpanded) {
                    expand(erlParentDetails);
                    collapse(erlAcademicDetails);
                    collapse(erlAddressDetails);
                    academicExpanded = false;
                    parentExpanded = true;
                    addressExpanded = false;
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_right);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_down);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
                } else {
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_right);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
                    collapse(erlParentDetails);
                    collapse(erlAcademicDetails);
                    collapse(erlAddressDetails);
                    academicExpanded = false;
                    parentExpanded = false;
                    addressExpanded = false;
                }
            }
        });

        // The address header follows the same rule, collapsing the other sections before expanding
        // its own.
        rlAddressDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!addressExpanded) {
                    collapse(erlAcademicDetails);
                    collapse(erlParentDetails);
                    expand(erlAddressDetails);

                    academicExpanded = false;
                    parentExpanded = false;
                    addressExpanded = true;
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_right);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_down);
                } else {
                    ivExpandAcademicDetails.setImageResource(R.drawable.arrow_brown_right);
                    ivExpandParentDetails.setImageResource(R.drawable.arrow_purple_right);
                    ivExpandAddressDetails.setImageResource(R.drawable.arrow_green_right);
                    collapse(erlAcademicDetails);
                    collapse(erlParentDetails);
                    collapse(erlAddressDetails);
                    academicExpanded = false;
                    parentExpanded = false;
                    addressExpanded = false;
                }

            }
        });

    }

    /**
     * Like makePhoneCall, this acts only when the father email field has just gained focus.
     */
    @OnFocusChange
    public void sendMail() {
        if (tieFatherEmail.hasFocus()) {
            composeEmail();
        }
    }

    /**
     * Does nothing when there is no user or no stored email. ACTION_SENDTO with a mailto URI
     * limits the chooser to apps that handle that scheme.
     */
    private void composeEmail() {

        if (users != null && users.size() > 0) {
            String fatherEmail = users.get(0).getFatherEmail();
            if (fatherEmail != null && fatherEmail.length() > 0) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:" + fatherEmail)); // only email apps should handle this
                startActivity(Intent.createChooser(emailIntent, "Send Email Via:"));
            }
        }

    }

    /**
     * Applies the bold face to the name and section headings and the regular face to every other
     * bound text view.
     */
    private void applyTypefaces() {
        tvUserName.setTypeface(typefaceBold);
        tvAdmissionNo.setTypeface(typefaceRegular);
        tvClass.setTypeface(typefaceRegular);

        tvMobileNo.setTypeface(typefaceRegular);

        tvAcademicDeatils.setTypeface(typefaceBold);
        tvParentDeatils.setTypeface(typefaceBold);
        tvAddressDeatils.setTypeface(typefaceBold);

        tieDOA.setTypeface(typefaceRegular);
        tieDOB.setTypeface(typefaceRegular);
        tieSection.setTypeface(typefaceRegular);
        tieGender.setTypeface(typefaceRegular);
        tieReligion.setTypeface(typefaceRegular);
        tieBloodGrp.setTypeface(typefaceRegular);
        tieNationality.setTypeface(typefaceRegular);
        tieFatherName.setTypeface(typefaceRegular);
        tieMotherName.setTypeface(typefaceRegular);
        tieFatherContact.setTypeface(typefaceRegular);
        tieFatherEmail.setTypeface(typefaceRegular);
        tieHomeAddress.setTypeface(typefaceRegular);
        tieCorrespondence.setTypeface(typefaceRegular);

        tv_class_teacher.setTypeface(typefaceRegular);
        tv_class_teacher_mobile.setTypeface(typefaceRegular);
        tv_class_teacher_mobile_value.setTypeface(typefaceRegular);
    }

    /**
     * Passes this activity as the LocalDatabase listener, so the rows for getUser come back
     * through onDataLoaded.
     */
    private void fetchUserData() {
        DatabaseOperations.loadData(this, R.string.getUser, "");
    }

    /**
     * Requires users to be non-empty, which onDataLoaded checks before calling. Every field is
     * read from the first user. Empty values are shown as the n_a string, and the class teacher
     * rows are hidden when their data is missing.
     */
    private void populateProfile() {
        String fullName = users.get(0).getName();
        String profilePhoto = users.get(0).getProfileImage();
        String phoneNo = users.get(0).getMobileNo();
        String addressLine1 = users.get(0).getAddressLine1();
        String addressLine2 = users.get(0).getAddressLine2();
        String addressLine5 = users.get(0).getAddressLine5();
        String addressLine3 = users.get(0).getAddressLine3();
        String addressLine4 = users.get(0).getAddressLine4();
        String country = users.get(0).getCountry();
        String gender = users.get(0).getGender();

        String nationality = users.get(0).getNationality();
        String religion = users.get(0).getReligion();
        String fatherEmail = users.get(0).getFatherEmail();
        final String classTeacherMobile = users.get(0).getClassTeacherMobile();
        String dob = users.get(0).getDob();
        String fatherName = users.get(0).getFatherLastName();
        String motherName = users.get(0).getMotherLastName();
        String section = users.get(0).getSection();
        String admissionNo = users.get(0).getAdmissionNo();
        String classTeacherName = users.get(0).getClassTeacherName();

        String classVal = "Class: ";

        String sectionFromJson = users.get(0).getClassSection();
        String admissionNum = users.get(0).getRollNo();
        String bloodGroup = users.get(0).getBloodGroup();
        String gradeName = users.get(0).getClassName();
        String motherFirstName = users.get(0).getMotherFirstName();
        String fatherFirstName = users.get(0).getFatherFirstName();

        String correspondenceAddress = users.get(0).getCorrespondenceAddress();


        // The admission number is hidden for these schools
        String schoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");
        // The school code is compared ignoring case, and a null code falls through to the school
        // id check.
        if ((schoolCode != null && (schoolCode.equalsIgnoreCase("sks137") || schoolCode.equalsIgnoreCase("sksws"))) || ServerData.getSchoolId() == 130) {
            tvAdmissionNo.setVisibility(View.GONE);
        }

        // Placeholder image, replaced by another drawable for school id 158. It is used both while
        // the photo loads and as the image when there is no photo.
        int drawable = R.drawable.blank_user;

        if (ServerData.getSchoolId() == 158) {
            drawable = R.drawable.desktop_icon;
        }

        RequestBuilder<Drawable> requestBuilder;
        // A value that neither contains "/file?key=" nor starts with "http" is treated as a bare
        // key. For example, "abc123" becomes AppUtil.getFileUrl("/file?key=abc123"), while full
        // URLs are loaded unchanged.
        if (profilePhoto != null && profilePhoto.length() > 0) {
            // Bare keys are turned into a full file URL
            if (!profilePhoto.contains("/file?key=") && !profilePhoto.startsWith("http")) {
                profilePhoto = AppUtil.getFileUrl("/file?key=" + profilePhoto);
            }
            requestBuilder = Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(ResourcesCompat.getDrawable(getResources(), drawable, null))).load(profilePhoto);
        } else {
            // With no photo, Glide loads the placeholder drawable itself, so the view still goes
            // through the same request path.
            requestBuilder = Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(ResourcesCompat.getDrawable(getResources(), drawable, null))).load(ResourcesCompat.getDrawable(getResources(), drawable, null));
        }
        requestBuilder.into(ivProfile);

        // Builds the header line. With admission number 42, grade "5" and section "B", it gives
        // "Admission No: 42 | Class: 5-B". Without an admission number it stays "Class: 5-B".
        String textMessage = "";
        if (!TextUtils.isEmpty(admissionNo)) {
            textMessage += "Admission No: " + admissionNo;
        }

        if (gradeName != null && gradeName.length() > 0) {
            if (sectionFromJson != null && sectionFromJson.length() > 0) {
                classVal += "" + gradeName + "-" + sectionFromJson;
            } else {
                classVal += "" + gradeName;
            }

            if (textMessage.length() > 0) {
                textMessage += " | " + classVal;
            }
        }

        if (textMessage.length() > 0) {
            classVal = textMessage;
        }
        tvClass.setText(classVal);

        tvUserName.setText(TextUtils.isEmpty(fullName) ? getString(R.string.n_a) : fullName);

        tvAdmissionNo.setText(!TextUtils.isEmpty(admissionNo) ? "Admission No: " + admissionNo : "Admission No: " + getString(R.string.n_a));
        // Joins grade and section with a hyphen. Grade "5" with section "B" gives "5-B", and grade
        // "5" alone gives "5". A section with no grade gives "-B", and both empty shows n_a.
        StringBuffer gradeAndSection = new StringBuffer();
        gradeAndSection.append(TextUtils.isEmpty(gradeName) ? "" : gradeName);
        gradeAndSection.append(TextUtils.isEmpty(sectionFromJson) ? "" : "-" + sectionFromJson);

        tvClass.setText(TextUtils.isEmpty(gradeAndSection) ? getString(R.string.n_a) : gradeAndSection);

        tvMobileNo.setText(TextUtils.isEmpty(phoneNo) ? getString(R.string.n_a) : phoneNo);

        tieRollNo.setText(TextUtils.isEmpty(admissionNum) ? getString(R.string.n_a) : admissionNum);
        tieDOA.setText(!TextUtils.isEmpty(users.get(0).getAdmissionDate()) ? users.get(0).getAdmissionDate() : getString(R.string.n_a));

        tieDOB.setText(TextUtils.isEmpty(dob) ? getString(R.string.n_a) : dob);
        tieSection.setText(TextUtils.isEmpty(section) ? getString(R.string.n_a) : section);
        tieBloodGrp.setText(!TextUtils.isEmpty(bloodGroup) ? bloodGroup : getString(R.string.n_a));
        // Whether the parent name is shown depends only on the last name. When the last name is
        // set, the first name is put before it with a space.
        tieFatherName.setText(!TextUtils.isEmpty(fatherName) ? fatherFirstName + " " + fatherName : getString(R.string.n_a));
        tieMotherName.setText(!TextUtils.isEmpty(motherName) ? motherFirstName + " " + motherName : getString(R.string.n_a));
        tieFatherContact.setText(!TextUtils.isEmpty(users.get(0).getFatherContact()) ? users.get(0).getFatherContact() : getString(R.string.n_a));
        tieFatherEmail.setText(!TextUtils.isEmpty(fatherEmail) ? fatherEmail : getString(R.string.n_a));
        tieNationality.setText(!TextUtils.isEmpty(nationality) ? nationality : getString(R.string.n_a));
        tieReligion.setText(!TextUtils.isEmpty(religion) ? religion : getString(R.string.n_a));
        tieGender.setText(!TextUtils.isEmpty(gender) ? gender : getString(R.string.n_a));

        String temp = "";

        String address = "";
        if (addressLine1 != null && addressLine1.length() > 0) {
            temp += addressLine1;
            temp += ",";
        }

        if (addressLine2 != null && addressLine2.length() > 0) {
            temp += addressLine2;
            temp += ",";
        }

        if (addressLine3 != null && addressLine3.length() > 0) {
            temp += addressLine3;
            temp += ",";
        }

        if (addressLine4 != null && addressLine4.length() > 0) {
            temp += addressLine4;
            temp += ",";
        }


        if (addressLine5 != null && addressLine5.length() > 0) {
            temp += addressLine5;
        }

        if (temp.length() > 0) {
            address = temp;
        }


        tieHomeAddress.setText(address.length() > 0 ? address : getString(R.string.na));


        // The label string is put before the teacher name. When there is no name, the whole row is
        // hidden.
        if (classTeacherName != null && classTeacherName.length() > 0) {
            classTeacherName = getString(R.string.text_class_teacher) + ": " + classTeacherName;
            tv_class_teacher.setText(classTeacherName);
            tv_class_teacher.setVisibility(View.VISIBLE);
        } else {
            tv_class_teacher.setVisibility(View.GONE);
        }

        // The label and the number are shown or hidden together. Tapping the number opens the
        // dialer with the value captured here.
        if (classTeacherMobile != null && classTeacherMobile.length() > 0) {
            tv_class_teacher_mobile.setVisibility(View.VISIBLE);
            tv_class_teacher_mobile_value.setVisibility(View.VISIBLE);
            tv_class_teacher_mobile_value.setText(classTeacherMobile);
            tv_class_teacher_mobile_value.setOnClickListener(v -> dialNumber(classTeacherMobile, v));
        } else {
            tv_class_teacher_mobile.setVisibility(View.GONE);
            tv_class_teacher_mobile_value.setVisibility(View.GONE);
        }

        String corespondenceAddress = "";
        String address1 = "";
        String city = "";
        String pinode = "";
        String state = "";
        String country1 = "";
        try {


            // The correspondence address is stored as a JSON object
            if (!TextUtils.isEmpty(correspondenceAddress)) {
                // optString returns "" for missing keys. If the text is not valid JSON, the
                // constructor throws before any field is read, so all parts stay empty and the
                // field shows n_a.
                JSONObject jsonObject = new JSONObject(correspondenceAddress);
                address1 = jsonObject.optString("address");
                city = jsonObject.optString("city");
                pinode = jsonObject.optString("pincode");
                state = jsonObject.optString("state");
                country1 = jsonObject.optString("country");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parts are joined in the order address, city, state, country and then pincode, with no
        // comma after the pincode. For example, {"city":"Pune","pincode":"411001"} gives
        // "Pune,411001", while a missing pincode leaves a trailing comma.
        String temp1 = "";
        if (address1 != null && address1.length() > 0) {
            temp1 += address1;
            temp1 += ",";
        }

        if (city != null && city.length() > 0) {
            temp1 += city;
            temp1 += ",";
        }

        if (state != null && state.length() > 0) {
            temp1 += state;
            temp1 += ",";
        }

        if (country1 != null && country1.length() > 0) {
            temp1 += country1;
            temp1 += ",";
        }


        if (pinode != null && pinode.length() > 0) {
            temp1 += pinode;
        }

        if (temp1.length() > 0) {
            corespondenceAddress = temp1;
        }


        tieCorrespondence.setText(TextUtils.isEmpty(corespondenceAddress) ? getString(R.string.n_a) : corespondenceAddress);
    }

    /**
     * Callback from DatabaseOperations. The class object passed as the second argument tells which
     * table the list came from, and only User results are handled. An empty or null list leaves
     * the views as they were.
     */
    @Override
    public void onDataLoaded(List<?> values, Object object) {
        if (object == User.class) {
            // Unchecked cast. It relies on the list for User.class being an ArrayList of User.
            users = (ArrayList<User>) values;
            if (users != null && users.size() > 0) {
                populateProfile();
            }
        }
    }
}
