/*
 * Fills the student-profile screen's view fields from its inflated layout. The parent constructor
 * first binds the toolbar and its title. Each field here is then looked up by id under source and
 * cast to its declared type. Last, the father's contact and e-mail fields get focus listeners that
 * call back into the activity. All of this happens in the constructor, so the layout must already
 * be inflated.
 */
package com.belbevo.theclassofone.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.support.design.widget.TextInputEditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.utils.CircularImageView;

/**
 * Binds each annotated view field to its view in the inflated layout. Gaining focus on the father's
 * contact dials it, and on the e-mail field composes a mail.
 */
public class StudentProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the parent's own private target, though both point at the same activity. The
   * parent's unbind clears only its own reference and the two toolbar fields.
   */
  private StudentProfileActivity target;

  /**
   * Takes the activity and the root view of its inflated layout. UiThread marks that views are
   * touched here, so the call belongs on the main thread.
   */
  @UiThread
  public StudentProfileActivity_ViewBinding(StudentProfileActivity target, View source) {
    // Must come first, as Java requires. It also means this layout needs R.id.toolbar and
    // R.id.toolbar_title, or binding fails before any field below is set.
    super(target, source);

    this.target = target;

    // Each lookup searches the tree under source by id and throws if the view is absent or not of
    // the given class; the quoted text names the field in that error. A failure part-way leaves
    // earlier fields set and later ones untouched.
    target.rlConatiner = Utils.findRequiredViewAsType(source, R.id.rlConatiner, "field 'rlConatiner'", RelativeLayout.class);
    target.rlAcademicDetails = Utils.findRequiredViewAsType(source, R.id.rlAcademicDetails, "field 'rlAcademicDetails'", RelativeLayout.class);
    target.rlParentDetails = Utils.findRequiredViewAsType(source, R.id.rlParentDetails, "field 'rlParentDetails'", RelativeLayout.class);
    target.rlAddressDetails = Utils.findRequiredViewAsType(source, R.id.rlAddressDetails, "field 'rlAddressDetails'", RelativeLayout.class);
    // Bound as the app's own image class, so the view in the layout must be that class or a
    // subclass of it.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", CircularImageView.class);
    target.ivAddressDetais = Utils.findRequiredViewAsType(source, R.id.ivAddressDetais, "field 'ivAddressDetais'", ImageView.class);
    target.ivParentDetais = Utils.findRequiredViewAsType(source, R.id.ivParentDetais, "field 'ivParentDetais'", ImageView.class);
    target.ivAcademicDetais = Utils.findRequiredViewAsType(source, R.id.ivAcademicDetais, "field 'ivAcademicDetais'", ImageView.class);
    target.ivExpandAcademicDetails = Utils.findRequiredViewAsType(source, R.id.ivExpandAcademicDetails, "field 'ivExpandAcademicDetails'", ImageView.class);
    target.ivExpandAddressDetails = Utils.findRequiredViewAsType(source, R.id.ivExpandAddressDetails, "field 'ivExpandAddressDetails'", ImageView.class);
    target.ivExpandParentDetails = Utils.findRequiredViewAsType(source, R.id.ivExpandParentDetails, "field 'ivExpandParentDetails'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvAdmissionNo = Utils.findRequiredViewAsType(source, R.id.tvAdmissionNo, "field 'tvAdmissionNo'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.infoView, "field 'infoView'", RelativeLayout.class);
    target.tieDOA = Utils.findRequiredViewAsType(source, R.id.tieDOA, "field 'tieDOA'", TextInputEditText.class);
    target.tieDOB = Utils.findRequiredViewAsType(source, R.id.tieDOB, "field 'tieDOB'", TextInputEditText.class);
    target.tieSection = Utils.findRequiredViewAsType(source, R.id.tieSection, "field 'tieSection'", TextInputEditText.class);
    target.tieBloodGrp = Utils.findRequiredViewAsType(source, R.id.tieBloodGrp, "field 'tieBloodGrp'", TextInputEditText.class);
    target.tieNationality = Utils.findRequiredViewAsType(source, R.id.tieNationality, "field 'tieNationality'", TextInputEditText.class);
    target.tieReligion = Utils.findRequiredViewAsType(source, R.id.tieReligion, "field 'tieReligion'", TextInputEditText.class);
    target.tieGender = Utils.findRequiredViewAsType(source, R.id.tieGender, "field 'tieGender'", TextInputEditText.class);
    target.tieRollNo = Utils.findRequiredViewAsType(source, R.id.tieRollNo, "field 'tieRollNo'", TextInputEditText.class);
    target.tieFatherName = Utils.findRequiredViewAsType(source, R.id.tieFatherName, "field 'tieFatherName'", TextInputEditText.class);
    target.tieMotherName = Utils.findRequiredViewAsType(source, R.id.tieMotherName, "field 'tieMotherName'", TextInputEditText.class);
    // This field and the father's e-mail field below are the two whose focus changes trigger
    // actions, wired at the end of the constructor.
    target.tieFatherContact = Utils.findRequiredViewAsType(source, R.id.tieFatherContact, "field 'tieFatherContact'", TextInputEditText.class);
    target.tieFatherEmail = Utils.findRequiredViewAsType(source, R.id.tieFatherEmail, "field 'tieFatherEmail'", TextInputEditText.class);
    target.tieHomeAddress = Utils.findRequiredViewAsType(source, R.id.tieHomeAddress, "field 'tieHomeAddress'", TextInputEditText.class);
    target.tieCorrespondence = Utils.findRequiredViewAsType(source, R.id.tieCorrespondence, "field 'tieCorrespondence'", TextInputEditText.class);
    target.tvAcademicDeatils = Utils.findRequiredViewAsType(source, R.id.tvAcademicDeatils, "field 'tvAcademicDeatils'", TextView.class);
    target.tvParentDeatils = Utils.findRequiredViewAsType(source, R.id.tvParentDeatils, "field 'tvParentDeatils'", TextView.class);
    target.tvAddressDeatils = Utils.findRequiredViewAsType(source, R.id.tvAddressDeatils, "field 'tvAddressDeatils'", TextView.class);
    target.tv_class_teacher_mobile = Utils.findRequiredViewAsType(source, R.id.tv_class_teacher_mobile, "field 'tv_class_teacher_mobile'", TextView.class);
    target.tv_class_teacher = Utils.findRequiredViewAsType(source, R.id.tv_class_teacher, "field 'tv_class_teacher'", TextView.class);
    target.tv_class_teacher_mobile_value = Utils.findRequiredViewAsType(source, R.id.tv_class_teacher_mobile_value, "field 'tv_class_teacher_mobile_value'", TextView.class);
    target.callLog = Utils.findRequiredViewAsType(source, R.id.callLog, "field 'callLog'", ImageView.class);
    target.erlAcademicDetails = Utils.findRequiredViewAsType(source, R.id.erlAcademicDetails, "field 'erlAcademicDetails'", LinearLayout.class);
    target.erlAddressDetails = Utils.findRequiredViewAsType(source, R.id.erlAddressDetails, "field 'erlAddressDetails'", LinearLayout.class);
    target.erlParentDetails = Utils.findRequiredViewAsType(source, R.id.erlParentDetails, "field 'erlParentDetails'", LinearLayout.class);
    // This is the last lookup. The listeners are attached only after every field is assigned, so
    // makePhoneCall and sendMail may read any bound view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The lambda ignores hasFocus, so makePhoneCall runs on each focus change, both when the field
    // gains focus and when it loses it. It captures the constructor's target parameter rather than
    // the field.
    target.tieFatherContact.setOnFocusChangeListener((v, hasFocus) -> target.makePhoneCall());
    // The same pattern applies to the e-mail field: sendMail runs on gaining and on losing focus
    // alike.
    target.tieFatherEmail.setOnFocusChangeListener((v, hasFocus) -> target.sendMail());
  }
}
