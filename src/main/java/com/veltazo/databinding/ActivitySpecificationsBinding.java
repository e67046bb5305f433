/*
 * Looks up the 62 child views of the activity_specifications layout by id and keeps them in public
 * final fields, so an activity can fill in and show or hide them without calling findViewById
 * itself. Either inflate overload inflates the layout and passes the root to bind. bind can also
 * be used on a root inflated elsewhere. bind resolves the ids one at a time and passes all of them
 * to the private constructor. If any id has no view, it throws instead of returning a partly
 * filled binding. Nothing is reassigned after construction, so each inflate or bind gives a new
 * object, and an older one still refers to the views it was built from.
 */
package com.veltazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltazo.R;

/**
 * Holds the views of activity_specifications, whose root is a ScrollView: one LinearLayout row per
 * specification, hidden by the activity when its value is missing, and the TextView inside it that
 * shows the value. The names keep the spelling the activity uses
 * (specificationsCurbWeigthTextView). Every field is non-null once bind returns.
 */
public final class ActivitySpecificationsBinding implements ViewBinding {
  /**
   * Private and typed as ScrollView. getRoot hands it out, and this static type is why bind casts
   * the plain View it receives before calling the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, it is final and set only by the constructor, so a binding never
   * switches to other views. Code that inflates the layout again must use the new binding. This
   * LinearLayout has no TextView with a matching name; BodyType has its own pair, declared next.
   */
  @NonNull
  public final LinearLayout specificationsBodyLinearLayout;

  @NonNull
  public final LinearLayout specificationsBodyTypeLinearLayout;

  @NonNull
  public final TextView specificationsBodyTypeTextView;

  /**
   * The like-named LinearLayout is specificationsBoreStrokeTypeLinearLayout, declared just after
   * it. The two names differ by Type, so a text search for one name does not find the other.
   */
  @NonNull
  public final TextView specificationsBoreStrokeTextView;

  @NonNull
  public final LinearLayout specificationsBoreStrokeTypeLinearLayout;

  @NonNull
  public final LinearLayout specificationsClassLinearLayout;

  @NonNull
  public final TextView specificationsClassTextView;

  @NonNull
  public final LinearLayout specificationsCo2LinearLayout;

  @NonNull
  public final TextView specificationsCo2TextView;

  @NonNull
  public final LinearLayout specificationsCompressionLinearLayout;

  @NonNull
  public final TextView specificationsCompressionTextView;

  /**
   * Three consumption pairs follow: City, Combined and Highway. Each pair is its own two views, so
   * one figure can be hidden or changed without touching the other two pairs.
   */
  @NonNull
  public final LinearLayout specificationsConsumptionCityLinearLayout;

  @NonNull
  public final TextView specificationsConsumptionCityTextView;

  @NonNull
  public final LinearLayout specificationsConsumptionCombinedLinearLayout;

  @NonNull
  public final TextView specificationsConsumptionCombinedTextView;

  @NonNull
  public final LinearLayout specificationsConsumptionHighwayLinearLayout;

  @NonNull
  public final TextView specificationsConsumptionHighwayTextView;

  @NonNull
  public final LinearLayout specificationsCurbWeightLinearLayout;

  @NonNull
  public final TextView specificationsCurbWeigthTextView;

  @NonNull
  public final LinearLayout specificationsDisplacementLinearLayout;

  /**
   * Here the Type suffix is on the TextView and not on the LinearLayout declared above it
   * (specificationsDisplacementLinearLayout). This is the reverse of the BoreStroke and Injection
   * pairs.
   */
  @NonNull
  public final TextView specificationsDisplacementTypeTextView;

  @NonNull
  public final LinearLayout specificationsDrivetrainLinearLayout;

  @NonNull
  public final TextView specificationsDrivetrainTextView;

  @NonNull
  public final LinearLayout specificationsEfficiencyLinearLayout;

  @NonNull
  public final TextView specificationsEfficiencyTextView;

  /**
   * Engine has a LinearLayout with no TextView of the same name, followed by a separate EngineType
   * pair. The two LinearLayouts are independent fields, and each can be shown or hidden on its
   * own.
   */
  @NonNull
  public final LinearLayout specificationsEngineLinearLayout;

  @NonNull
  public final LinearLayout specificationsEngineTypeLinearLayout;

  @NonNull
  public final TextView specificationsEngineTypeTextView;

  @NonNull
  public final LinearLayout specificationsFuelTankLinearLayout;

  @NonNull
  public final TextView specificationsFuelTankTextView;

  @NonNull
  public final LinearLayout specificationsHeightLinearLayout;

  @NonNull
  public final TextView specificationsHeightTextView;

  /**
   * Declared before its like-named specificationsInjectionTypeLinearLayout because the fields
   * follow alphabetical order of their names. bind looks them up in the same order.
   */
  @NonNull
  public final TextView specificationsInjectionTextView;

  @NonNull
  public final LinearLayout specificationsInjectionTypeLinearLayout;

  @NonNull
  public final LinearLayout specificationsLengthLinearLayout;

  @NonNull
  public final TextView specificationsLengthTextView;

  /**
   * Another LinearLayout with no like-named TextView, like Body and Engine. Any text for it is not
   * reachable through this binding.
   */
  @NonNull
  public final LinearLayout specificationsPerformanceLinearLayout;

  /**
   * Platform, Production and Title are TextViews that have no LinearLayout of a matching name in
   * this binding.
   */
  @NonNull
  public final TextView specificationsPlatformTextView;

  @NonNull
  public final LinearLayout specificationsPollutionLinearLayout;

  @NonNull
  public final TextView specificationsPollutionTextView;

  @NonNull
  public final LinearLayout specificationsPowerLinearLayout;

  @NonNull
  public final TextView specificationsPowerTextView;

  @NonNull
  public final LinearLayout specificationsPowertrainLinearLayout;

  @NonNull
  public final TextView specificationsPowertrainTextView;

  @NonNull
  public final TextView specificationsProductionTextView;

  @NonNull
  public final LinearLayout specificationsTireSizeLinearLayout;

  @NonNull
  public final TextView specificationsTireSizeTextView;

  @NonNull
  public final TextView specificationsTitleTextView;

  /**
   * The To100 pair is named as it stands in the layout ids. Its field, constructor parameter and
   * lookup must all keep that exact spelling.
   */
  @NonNull
  public final LinearLayout specificationsTo100LinearLayout;

  @NonNull
  public final TextView specificationsTo100TextView;

  @NonNull
  public final LinearLayout specificationsTopSpeedLinearLayout;

  @NonNull
  public final TextView specificationsTopSpeedTextView;

  @NonNull
  public final LinearLayout specificationsTorqueLinearLayout;

  @NonNull
  public final TextView specificationsTorqueTextView;

  @NonNull
  public final LinearLayout specificationsTransmissionLinearLayout;

  @NonNull
  public final TextView specificationsTransmissionTextView;

  @NonNull
  public final LinearLayout specificationsTrunkSpaceLinearLayout;

  @NonNull
  public final TextView specificationsTrunkSpaceTextView;

  @NonNull
  public final LinearLayout specificationsTurningCircleLinearLayout;

  @NonNull
  public final TextView specificationsTurningCircleTextView;

  @NonNull
  public final LinearLayout specificationsWidthLinearLayout;

  /**
   * Last field. The constructor parameters and the argument list in bind follow this same order,
   * from the root to this TextView.
   */
  @NonNull
  public final TextView specificationsWidthTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match bind's argument list exactly. Every parameter after the root is
   * a LinearLayout or a TextView, so swapping two of the same type would still compile but would
   * store views under the wrong names.
   */
  private ActivitySpecificationsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout specificationsBodyLinearLayout,
      @NonNull LinearLayout specificationsBodyTypeLinearLayout,
      @NonNull TextView specificationsBodyTypeTextView,
      @NonNull TextView specificationsBoreStrokeTextView,
      @NonNull LinearLayout specificationsBoreStrokeTypeLinearLayout,
      @NonNull LinearLayout specificationsClassLinearLayout,
      @NonNull TextView specificationsClassTextView,
      @NonNull LinearLayout specificationsCo2LinearLayout,
      @NonNull TextView specificationsCo2TextView,
      @NonNull LinearLayout specificationsCompressionLinearLayout,
      @NonNull TextView specificationsCompressionTextView,
      @NonNull LinearLayout specificationsConsumptionCityLinearLayout,
      @NonNull TextView specificationsConsumptionCityTextView,
      @NonNull LinearLayout specificationsConsumptionCombinedLinearLayout,
      @NonNull TextView specificationsConsumptionCombinedTextView,
      @NonNull LinearLayout specificationsConsumptionHighwayLinearLayout,
      @NonNull TextView specificationsConsumptionHighwayTextView,
      @NonNull LinearLayout specificationsCurbWeightLinearLayout,
      @NonNull TextView specificationsCurbWeigthTextView,
      @NonNull LinearLayout specificationsDisplacementLinearLayout,
      @NonNull TextView specificationsDisplacementTypeTextView,
      @NonNull LinearLayout specificationsDrivetrainLinearLayout,
      @NonNull TextView specificationsDrivetrainTextView,
      @NonNull LinearLayout specificationsEfficiencyLinearLayout,
      @NonNull TextView specificationsEfficiencyTextView,
      @NonNull LinearLayout specificationsEngineLinearLayout,
      @NonNull LinearLayout specificationsEngineTypeLinearLayout,
      @NonNull TextView specificationsEngineTypeTextView,
      @NonNull LinearLayout specificationsFuelTankLinearLayout,
      @NonNull TextView specificationsFuelTankTextView,
      @NonNull LinearLayout specificationsHeightLinearLayout,
      @NonNull TextView specificationsHeightTextView,
      @NonNull TextView specificationsInjectionTextView,
      @NonNull LinearLayout specificationsInjectionTypeLinearLayout,
      @NonNull LinearLayout specificationsLengthLinearLayout,
      @NonNull TextView specificationsLengthTextView,
      @NonNull LinearLayout specificationsPerformanceLinearLayout,
      @NonNull TextView specificationsPlatformTextView,
      @NonNull LinearLayout specificationsPollutionLinearLayout,
      @NonNull TextView specificationsPollutionTextView,
      @NonNull LinearLayout specificationsPowerLinearLayout,
      @NonNull TextView specificationsPowerTextView,
      @NonNull LinearLayout specificationsPowertrainLinearLayout,
      @NonNull TextView specificationsPowertrainTextView,
      @NonNull TextView specificationsProductionTextView,
      @NonNull LinearLayout specificationsTireSizeLinearLayout,
      @NonNull TextView specificationsTireSizeTextView,
      @NonNull TextView specificationsTitleTextView,
      @NonNull LinearLayout specificationsTo100LinearLayout,
      @NonNull TextView specificationsTo100TextView,
      @NonNull LinearLayout specificationsTopSpeedLinearLayout,
      @NonNull TextView specificationsTopSpeedTextView,
      @NonNull LinearLayout specificationsTorqueLinearLayout,
      @NonNull TextView specificationsTorqueTextView,
      @NonNull LinearLayout specificationsTransmissionLinearLayout,
      @NonNull TextView specificationsTransmissionTextView,
      @NonNull LinearLayout specificationsTrunkSpaceLinearLayout,
      @NonNull TextView specificationsTrunkSpaceTextView,
      @NonNull LinearLayout specificationsTurningCircleLinearLayout,
      @NonNull TextView specificationsTurningCircleTextView,
      @NonNull LinearLayout specificationsWidthLinearLayout,
      @NonNull TextView specificationsWidthTextView) {
    // Plain stores with no checks. The androidx @NonNull annotations serve lint and do not check
    // anything at run time, so the non-null guarantee comes only from bind.
    this.rootView = rootView;
    this.specificationsBodyLinearLayout = specificationsBodyLinearLayout;
    this.specificationsBodyTypeLinearLayout = specificationsBodyTypeLinearLayout;
    this.specificationsBodyTypeTextView = specificationsBodyTypeTextView;
    this.specificationsBoreStrokeTextView = specificationsBoreStrokeTextView;
    this.specificationsBoreStrokeTypeLinearLayout = specificationsBoreStrokeTypeLinearLayout;
    this.specificationsClassLinearLayout = specificationsClassLinearLayout;
    this.specificationsClassTextView = specificationsClassTextView;
    this.specificationsCo2LinearLayout = specificationsCo2LinearLayout;
    this.specificationsCo2TextView = specificationsCo2TextView;
    this.specificationsCompressionLinearLayout = specificationsCompressionLinearLayout;
    this.specificationsCompressionTextView = specificationsCompressionTextView;
    this.specificationsConsumptionCityLinearLayout = specificationsConsumptionCityLinearLayout;
    this.specificationsConsumptionCityTextView = specificationsConsumptionCityTextView;
    this.specificationsConsumptionCombinedLinearLayout = specificationsConsumptionCombinedLinearLayout;
    this.specificationsConsumptionCombinedTextView = specificationsConsumptionCombinedTextView;
    this.specificationsConsumptionHighwayLinearLayout = specificationsConsumptionHighwayLinearLayout;
    this.specificationsConsumptionHighwayTextView = specificationsConsumptionHighwayTextView;
    this.specificationsCurbWeightLinearLayout = specificationsCurbWeightLinearLayout;
    // The field name follows R.id.specificationsCurbWeigthTextView as used in bind, while the row
    // above uses Weight. Renaming either field means renaming the matching layout id and lookup as
    // well.
    this.specificationsCurbWeigthTextView = specificationsCurbWeigthTextView;
    this.specificationsDisplacementLinearLayout = specificationsDisplacementLinearLayout;
    this.specificationsDisplacementTypeTextView = specificationsDisplacementTypeTextView;
    this.specificationsDrivetrainLinearLayout = specificationsDrivetrainLinearLayout;
    this.specificationsDrivetrainTextView = specificationsDrivetrainTextView;
    this.specificationsEfficiencyLinearLayout = specificationsEfficiencyLinearLayout;
    this.specificationsEfficiencyTextView = specificationsEfficiencyTextView;
    this.specificationsEngineLinearLayout = specificationsEngineLinearLayout;
    this.specificationsEngineTypeLinearLayout = specificationsEngineTypeLinearLayout;
    this.specificationsEngineTypeTextView = specificationsEngineTypeTextView;
    this.specificationsFuelTankLinearLayout = specificationsFuelTankLinearLayout;
    this.specificationsFuelTankTextView = specificationsFuelTankTextView;
    this.specificationsHeightLinearLayout = specificationsHeightLinearLayout;
    this.specificationsHeightTextView = specificationsHeightTextView;
    this.specificationsInjectionTextView = specificationsInjectionTextView;
    this.specificationsInjectionTypeLinearLayout = specificationsInjectionTypeLinearLayout;
    this.specificationsLengthLinearLayout = specificationsLengthLinearLayout;
    this.specificationsLengthTextView = specificationsLengthTextView;
    this.specificationsPerformanceLinearLayout = specificationsPerformanceLinearLayout;
    this.specificationsPlatformTextView = specificationsPlatformTextView;
    this.specificationsPollutionLinearLayout = specificationsPollutionLinearLayout;
    this.specificationsPollutionTextView = specificationsPollutionTextView;
    this.specificationsPowerLinearLayout = specificationsPowerLinearLayout;
    this.specificationsPowerTextView = specificationsPowerTextView;
    this.specificationsPowertrainLinearLayout = specificationsPowertrainLinearLayout;
    this.specificationsPowertrainTextView = specificationsPowertrainTextView;
    this.specificationsProductionTextView = specificationsProductionTextView;
    this.specificationsTireSizeLinearLayout = specificationsTireSizeLinearLayout;
    this.specificationsTireSizeTextView = specificationsTireSizeTextView;
    this.specificationsTitleTextView = specificationsTitleTextView;
    this.specificationsTo100LinearLayout = specificationsTo100LinearLayout;
    this.specificationsTo100TextView = specificationsTo100TextView;
    this.specificationsTopSpeedLinearLayout = specificationsTopSpeedLinearLayout;
    this.specificationsTopSpeedTextView = specificationsTopSpeedTextView;
    this.specificationsTorqueLinearLayout = specificationsTorqueLinearLayout;
    this.specificationsTorqueTextView = specificationsTorqueTextView;
    this.specificationsTransmissionLinearLayout = specificationsTransmissionLinearLayout;
    this.specificationsTransmissionTextView = specificationsTransmissionTextView;
    this.specificationsTrunkSpaceLinearLayout = specificationsTrunkSpaceLinearLayout;
    this.specificationsTrunkSpaceTextView = specificationsTrunkSpaceTextView;
    this.specificationsTurningCircleLinearLayout = specificationsTurningCircleLinearLayout;
    this.specificationsTurningCircleTextView = specificationsTurningCircleTextView;
    this.specificationsWidthLinearLayout = specificationsWidthLinearLayout;
    // Once this store runs, every field holds a view from the same root. If the activity replaces
    // its content view, these references still point at the old tree.
    this.specificationsWidthTextView = specificationsWidthTextView;
  }

  /**
   * Implements ViewBinding.getRoot with a ScrollView return type. Callers can use ScrollView
   * methods such as smoothScrollTo on the result without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach. With a null parent, LayoutInflater builds no layout params
   * from the root's layout_ attributes, so the root gets params only when a container later adds
   * it.
   */
  @NonNull
  public static ActivitySpecificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving a parent with attachToParent false lets LayoutInflater create the root's layout params
   * from its layout_ attributes while leaving the root detached. This suits callers that add the
   * view themselves later.
   */
  @NonNull
  public static ActivitySpecificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root, which bind needs; attaching is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_specifications, parent, false);
    // parent is dereferenced only here, so a null parent is accepted while attachToParent is
    // false. With true and a null parent, addView throws NullPointerException before any view is
    // bound.
    if (attachToParent) {
      // addView without explicit params keeps the root's own layout params when it has them. It
      // has them here because parent was passed to inflate.
      parent.addView(root);
    }
    // bind runs after attaching. If a required view is missing, the root has already been added to
    // parent when the NullPointerException is thrown, and it stays there.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, including a root the caller inflated itself.
   * It only performs lookups and changes none of the views.
   */
  @NonNull
  public static ActivitySpecificationsBinding bind(@NonNull View rootView) {
    // The lookups run in field order; a missing view breaks out with its id, and only the first one
    // is reported.
    int id;
    // The labelled block lets each failed check leave with one break. The block's last statement
    // is a return, so the code after the block runs exactly when some lookup came back null.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed. The
      // locals are declared inside the block and cannot be used for the report after it.
      id = R.id.specificationsBodyLinearLayout;
      // findChildViewById is generic, so the result is cast to LinearLayout at this assignment. If
      // the view with this id is of another class, bind fails here with ClassCastException instead
      // of the missing-view message.
      LinearLayout specificationsBodyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsBodyLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsBodyTypeLinearLayout;
      LinearLayout specificationsBodyTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsBodyTypeLinearLayout == null) {
        break missingId;
      }

      // A null means no view under the root carries this id. For example, if the layout dropped
      // specificationsBodyTypeTextView, bind would stop here with that id and never look up
      // specificationsBoreStrokeTextView or anything after it.
      id = R.id.specificationsBodyTypeTextView;
      TextView specificationsBodyTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsBodyTypeTextView == null) {
        break missingId;
      }

      id = R.id.specificationsBoreStrokeTextView;
      TextView specificationsBoreStrokeTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsBoreStrokeTextView == null) {
        break missingId;
      }

      id = R.id.specificationsBoreStrokeTypeLinearLayout;
      LinearLayout specificationsBoreStrokeTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsBoreStrokeTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsClassLinearLayout;
      LinearLayout specificationsClassLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsClassLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsClassTextView;
      TextView specificationsClassTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsClassTextView == null) {
        break missingId;
      }

      id = R.id.specificationsCo2LinearLayout;
      LinearLayout specificationsCo2LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCo2LinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsCo2TextView;
      TextView specificationsCo2TextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCo2TextView == null) {
        break missingId;
      }

      id = R.id.specificationsCompressionLinearLayout;
      LinearLayout specificationsCompressionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCompressionLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsCompressionTextView;
      TextView specificationsCompressionTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCompressionTextView == null) {
        break missingId;
      }

      // These three consumption lookups are separate checks. A layout that keeps the City and
      // Combined ids but loses Highway passes the first two, then fails at the Highway
      // LinearLayout lookup.
      id = R.id.specificationsConsumptionCityLinearLayout;
      LinearLayout specificationsConsumptionCityLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionCityLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsConsumptionCityTextView;
      TextView specificationsConsumptionCityTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionCityTextView == null) {
        break missingId;
      }

      id = R.id.specificationsConsumptionCombinedLinearLayout;
      LinearLayout specificationsConsumptionCombinedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionCombinedLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsConsumptionCombinedTextView;
      TextView specificationsConsumptionCombinedTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionCombinedTextView == null) {
        break missingId;
      }

      id = R.id.specificationsConsumptionHighwayLinearLayout;
      LinearLayout specificationsConsumptionHighwayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionHighwayLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsConsumptionHighwayTextView;
      TextView specificationsConsumptionHighwayTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsConsumptionHighwayTextView == null) {
        break missingId;
      }

      id = R.id.specificationsCurbWeightLinearLayout;
      LinearLayout specificationsCurbWeightLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCurbWeightLinearLayout == null) {
        break missingId;
      }

      // The id spelling must stay in step with the layout. R.id fields come from the ids that the
      // module's resources declare, so renaming the id only in the layout breaks this reference.
      id = R.id.specificationsCurbWeigthTextView;
      TextView specificationsCurbWeigthTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsCurbWeigthTextView == null) {
        break missingId;
      }

      id = R.id.specificationsDisplacementLinearLayout;
      LinearLayout specificationsDisplacementLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsDisplacementLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsDisplacementTypeTextView;
      TextView specificationsDisplacementTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsDisplacementTypeTextView == null) {
        break missingId;
      }

      id = R.id.specificationsDrivetrainLinearLayout;
      LinearLayout specificationsDrivetrainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsDrivetrainLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsDrivetrainTextView;
      TextView specificationsDrivetrainTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsDrivetrainTextView == null) {
        break missingId;
      }

      id = R.id.specificationsEfficiencyLinearLayout;
      LinearLayout specificationsEfficiencyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsEfficiencyLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsEfficiencyTextView;
      TextView specificationsEfficiencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsEfficiencyTextView == null) {
        break missingId;
      }

      id = R.id.specificationsEngineLinearLayout;
      LinearLayout specificationsEngineLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsEngineLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsEngineTypeLinearLayout;
      LinearLayout specificationsEngineTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsEngineTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsEngineTypeTextView;
      TextView specificationsEngineTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsEngineTypeTextView == null) {
        break missingId;
      }

      id = R.id.specificationsFuelTankLinearLayout;
      LinearLayout specificationsFuelTankLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsFuelTankLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsFuelTankTextView;
      TextView specificationsFuelTankTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsFuelTankTextView == null) {
        break missingId;
      }

      id = R.id.specificationsHeightLinearLayout;
      LinearLayout specificationsHeightLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsHeightLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsHeightTextView;
      TextView specificationsHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsHeightTextView == null) {
        break missingId;
      }

      // Alphabetical order puts this TextView ahead of its like-named LinearLayout. The order does
      // not change the result of a successful bind; it only decides which id is reported when
      // several are missing.
      id = R.id.specificationsInjectionTextView;
      TextView specificationsInjectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsInjectionTextView == null) {
        break missingId;
      }

      id = R.id.specificationsInjectionTypeLinearLayout;
      LinearLayout specificationsInjectionTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsInjectionTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsLengthLinearLayout;
      LinearLayout specificationsLengthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsLengthLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsLengthTextView;
      TextView specificationsLengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsLengthTextView == null) {
        break missingId;
      }

      id = R.id.specificationsPerformanceLinearLayout;
      LinearLayout specificationsPerformanceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPerformanceLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsPlatformTextView;
      TextView specificationsPlatformTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPlatformTextView == null) {
        break missingId;
      }

      id = R.id.specificationsPollutionLinearLayout;
      LinearLayout specificationsPollutionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPollutionLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsPollutionTextView;
      TextView specificationsPollutionTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPollutionTextView == null) {
        break missingId;
      }

      id = R.id.specificationsPowerLinearLayout;
      LinearLayout specificationsPowerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPowerLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsPowerTextView;
      TextView specificationsPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPowerTextView == null) {
        break missingId;
      }

      id = R.id.specificationsPowertrainLinearLayout;
      LinearLayout specificationsPowertrainLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPowertrainLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsPowertrainTextView;
      TextView specificationsPowertrainTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsPowertrainTextView == null) {
        break missingId;
      }

      id = R.id.specificationsProductionTextView;
      TextView specificationsProductionTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsProductionTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTireSizeLinearLayout;
      LinearLayout specificationsTireSizeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTireSizeLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTireSizeTextView;
      TextView specificationsTireSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTireSizeTextView == null) {
        break missingId;
      }

      // The title is looked up like any other view, so a layout without it fails bind just as one
      // without a specification row would.
      id = R.id.specificationsTitleTextView;
      TextView specificationsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTitleTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTo100LinearLayout;
      LinearLayout specificationsTo100LinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTo100LinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTo100TextView;
      TextView specificationsTo100TextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTo100TextView == null) {
        break missingId;
      }

      id = R.id.specificationsTopSpeedLinearLayout;
      LinearLayout specificationsTopSpeedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTopSpeedLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTopSpeedTextView;
      TextView specificationsTopSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTopSpeedTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTorqueLinearLayout;
      LinearLayout specificationsTorqueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTorqueLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTorqueTextView;
      TextView specificationsTorqueTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTorqueTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTransmissionLinearLayout;
      LinearLayout specificationsTransmissionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTransmissionLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTransmissionTextView;
      TextView specificationsTransmissionTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTransmissionTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTrunkSpaceLinearLayout;
      LinearLayout specificationsTrunkSpaceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTrunkSpaceLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTrunkSpaceTextView;
      TextView specificationsTrunkSpaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTrunkSpaceTextView == null) {
        break missingId;
      }

      id = R.id.specificationsTurningCircleLinearLayout;
      LinearLayout specificationsTurningCircleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTurningCircleLinearLayout == null) {
        break missingId;
      }

      id = R.id.specificationsTurningCircleTextView;
      TextView specificationsTurningCircleTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsTurningCircleTextView == null) {
        break missingId;
      }

      id = R.id.specificationsWidthLinearLayout;
      LinearLayout specificationsWidthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (specificationsWidthLinearLayout == null) {
        break missingId;
      }

      // Last of 62 checks. Each one is its own search by id under the root, so bind costs one
      // search per view every time it is called.
      id = R.id.specificationsWidthTextView;
      TextView specificationsWidthTextView = ViewBindings.findChildViewById(rootView, id);
      if (specificationsWidthTextView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ScrollView.
      return new ActivitySpecificationsBinding((ScrollView) rootView,
          specificationsBodyLinearLayout, specificationsBodyTypeLinearLayout,
          specificationsBodyTypeTextView, specificationsBoreStrokeTextView,
          specificationsBoreStrokeTypeLinearLayout, specificationsClassLinearLayout,
          specificationsClassTextView, specificationsCo2LinearLayout, specificationsCo2TextView,
          specificationsCompressionLinearLayout, specificationsCompressionTextView,
          specificationsConsumptionCityLinearLayout, specificationsConsumptionCityTextView,
          specificationsConsumptionCombinedLinearLayout, specificationsConsumptionCombinedTextView,
          specificationsConsumptionHighwayLinearLayout, specificationsConsumptionHighwayTextView,
          specificationsCurbWeightLinearLayout, specificationsCurbWeigthTextView,
          specificationsDisplacementLinearLayout, specificationsDisplacementTypeTextView,
          specificationsDrivetrainLinearLayout, specificationsDrivetrainTextView,
          specificationsEfficiencyLinearLayout, specificationsEfficiencyTextView,
          specificationsEngineLinearLayout, specificationsEngineTypeLinearLayout,
          specificationsEngineTypeTextView, specificationsFuelTankLinearLayout,
          specificationsFuelTankTextView, specificationsHeightLinearLayout,
          specificationsHeightTextView, specificationsInjectionTextView,
          specificationsInjectionTypeLinearLayout, specificationsLengthLinearLayout,
          specificationsLengthTextView, specificationsPerformanceLinearLayout,
          specificationsPlatformTextView, specificationsPollutionLinearLayout,
          specificationsPollutionTextView, specificationsPowerLinearLayout,
          specificationsPowerTextView, specificationsPowertrainLinearLayout,
          specificationsPowertrainTextView, specificationsProductionTextView,
          specificationsTireSizeLinearLayout, specificationsTireSizeTextView,
          specificationsTitleTextView, specificationsTo100LinearLayout, specificationsTo100TextView,
          specificationsTopSpeedLinearLayout, specificationsTopSpeedTextView,
          specificationsTorqueLinearLayout, specificationsTorqueTextView,
          specificationsTransmissionLinearLayout, specificationsTransmissionTextView,
          specificationsTrunkSpaceLinearLayout, specificationsTrunkSpaceTextView,
          specificationsTurningCircleLinearLayout, specificationsTurningCircleTextView,
          specificationsWidthLinearLayout, specificationsWidthTextView);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, for example one ending in id/specificationsWidthTextView when the
    // last lookup failed, which is easier to match to the layout than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller ever holds a binding with missing fields.
    // Code that must cope with an incomplete layout has to catch the exception around bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
