/*
 * Shows the signed-in user's profile (avatar, nickname, sex, age, height, weight, step length) and
 * lets each item be edited through a picker, a text dialog or an image chooser. initView loads the
 * stored UserEntity, fills the string fields and labels through updateUserInfo, and wires a click
 * handler for each row. Every completed edit updates the matching field and calls save, which
 * copies all fields into userEntity and sends the whole profile to the server. Only after the
 * server accepts it is the profile stored locally, broadcast to observers and written to the band.
 * Height and weight are held as metric strings and converted to ft/lb only for display when
 * isForceUsUnit is set.
 */
package com.norraFen.ComfitPro.userModule.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.PictureActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.observerModule.UserDataChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Receives the ActionSheet callbacks used to choose where a new avatar comes from.
 */
public class UserInfoActivity extends PictureActivity implements ActionSheet.ActionSheetListener {
    /**
     * Profile object that every save sends in full; initView replaces a null read with a new
     * UserEntity, so it is non-null from then on.
     */
    private UserEntity userEntity;

    private TextView nickNameEditTxt;
    private TextView sexTxtView;
    private TextView ageTxtView;
    private TextView heightTxtView;
    private TextView weightTxtView;
    private TextView stepTxtView;

    private View iconView;
    private View sexView;
    private View ageView;
    private View heightView;
    private View weightView;
    private View stepView;

    private SketchImageView iconImgView;
    /**
     * Working copies of the profile values that saveUserInfo writes back into userEntity; height
     * and weight stay in cm and kg even when the labels show ft and lb.
     */
    private String iconUrl;
    private String nickName;
    private String sex;
    private String age;
    private String height;
    private String weight;
    private String step;

    /**
     * Overwritten in initView from the intent extra, which defaults to true when absent.
     */
    private boolean isFirstUpdate = false;


    @Override
    public int loadLayout() {
        return R.layout.activity_user_info_layout;
    }

    /**
     * When true, height and weight labels and picker titles use ft and lb instead of cm and kg.
     */
    private boolean isForceUsUnit = false;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.user_info_title);

        // A missing extra makes the screen behave as first-time profile setup.
        isFirstUpdate = getIntent().getBooleanExtra("isFirstUpdate", true);

        DevUnitEntity devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }

        // A stored length unit of 1 selects imperial display; a missing unit record falls back to
        // a new DevUnitEntity.
        isForceUsUnit = (devUnitEntity.getIntUnitLength() == 1);

        // During first-time setup the stored unit is ignored and the unit choice comes from
        // DevDataUtil.isChainess instead; leaving through the back arrow records the profile as
        // updated and opens MainActivity rather than just closing.
        if (isFirstUpdate) {
            titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存一条成功资料编辑记录到本地
                    UserInfoUpdateRecord infoUpdateRecord = new UserInfoUpdateRecord();
                    infoUpdateRecord.setUid(UserUtil.getUid());
                    infoUpdateRecord.setUpdate(true);
                    UserInfoUpdateRecordDatabaseUtil.getInstance().saveData(infoUpdateRecord);

                    startActivity(MainActivity.class);
                    finish();
                }
            });

            //第一次进来的是默认是公英制
            isForceUsUnit = !DevDataUtil.isChainess();
        }

        LogUtil.e("强制使用英制:" + isForceUsUnit);

        // The titles must be built before any height or weight picker opens, because those pickers
        // use them as headings with the unit suffix.
        heightTitle = getResources().getString(R.string.user_info_height_tips);
        weightTitle = getResources().getString(R.string.user_info_weight_tips);

        if (isForceUsUnit) {
            heightTitle = heightTitle + "(ft)";
            weightTitle = weightTitle + "(lb)";
        } else {
            heightTitle = heightTitle + "(cm)";
            weightTitle = weightTitle + "(kg)";
        }

        //<editor-fold 头像编辑>
        iconView = findViewById(R.id.user_info_icon_view);
        iconImgView = findViewById(R.id.user_info_icon_imgView);

        // Draws the avatar clipped to a circle.
        iconImgView.getOptions().setProcessor(CircleImageProcessor.getInstance());

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheetDialog();
            }
        });
        //</editor-fold>

        //<editor-fold 用户昵称编辑>
        nickNameEditTxt = findViewById(R.id.user_info_nickname_editView);

        View nickNameView = findViewById(R.id.user_info_nickname_view);
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the nickname held in userEntity, not from the label text.
                showEditTextDialog(userEntity.getNickName());
            }
        });
        //</editor-fold>

        //<editor-fold 性别编辑>
        sexTxtView = findViewById(R.id.user_info_sex_txtView);
        sexView = findViewById(R.id.user_info_sex_view);

        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1,
                            int option2, int options3, View v) {

                        // The chosen string is kept as is; saveUserInfo later maps it to 1 if it
                        // equals the sex_m string and to 2 otherwise.
                        sex = PickerBuilderUtils.getSexDataArrayList(UserInfoActivity.this).get(options1);

                        sexTxtView.setText(sex);
                        save();
                    }
                };

                PickerBuilderUtils.getDefaultPickerView(
                        UserInfoActivity.this,
                        optionsSelectListener,
                        getResources().getString(R.string.user_info_sex_tips),
                        "",
                        PickerBuilderUtils.getSexDataArrayList(UserInfoActivity.this).
                                indexOf(sex),
                        PickerBuilderUtils.getSexDataArrayList(UserInfoActivity.this)).show();
            }
        });
        //</editor-fold>

        //<editor-fold 年龄编辑>
        ageView = findViewById(R.id.user_info_age_view);
        ageTxtView = findViewById(R.id.user_info_age_txtView);

        ageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1,
                            int option2, int options3, View v) {
                        // The age is stored as the picked list entry itself, so the initial index
                        // below is found by matching that string.
                        age = PickerBuilderUtils.getAgeArrayList().get(options1);
                        ageTxtView.setText(age);

                        save();
                    }
                };

                PickerBuilderUtils.getDefaultPickerView(
                        UserInfoActivity.this,
                        optionsSelectListener,
                        getResources().getString(R.string.user_info_age_tips),
                        "",
                        PickerBuilderUtils.getAgeArrayList().
                                indexOf(age),
                        PickerBuilderUtils.getAgeArrayList()).show();
            }
        });
        //</editor-fold>

        //<editor-fold 身高编辑>
        heightView = findViewById(R.id.user_info_height_view);
        heightTxtView = findViewById(R.id.user_info_height_txtView);
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1,
                            int option2, int options3, View v) {
                        // The value is read from the cm list at the index picked in the list
                        // shown, which may be in feet, so both lists must line up entry for entry.
                        height = PickerBuilderUtils.getHeightArrayList().get(options1);

                        if (isForceUsUnit) {
                            // The converted value is divided by 12 and shown as decimal feet with
                            // two decimals, not feet and inches; an inch value of 66.93 shows as
                            // 5.58 ft.
                            float in = UnitChangeHelper.cm2InValue(Float.valueOf(height));
                            float ft = in / 12;
                            heightTxtView.setText(String.format("%.2f", ft) + " ft");
                        } else {
                            heightTxtView.setText(height + " cm");
                        }

                        save();
                    }
                };

                // The starting index is looked up in the cm list because height always holds the
                // cm entry.
                PickerBuilderUtils.getDefaultPickerView(
                        UserInfoActivity.this,
                        optionsSelectListener,
                        heightTitle,
                        "",
                        PickerBuilderUtils.getHeightArrayList()
                                .indexOf(height),
                        PickerBuilderUtils.getHeightArrayListForSelect(isForceUsUnit)).show();
            }
        });
        //</editor-fold>

        //<editor-fold 体重编辑>
        weightView = findViewById(R.id.user_info_weight_view);
        weightTxtView = findViewById(R.id.user_info_weight_txtView);

        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1,
                            int option2, int options3, View v) {
                        // As with height, the kg entry at the picked index is kept and only the
                        // label is converted.
                        weight = PickerBuilderUtils.getWeightArrayList().get(options1);

                        if (isForceUsUnit) {
                            // Shown with one decimal, so a converted value of 154.32 displays as
                            // 154.3 lb.
                            float lb = UnitChangeHelper.kg2Lb(Float.valueOf(weight));
                            weightTxtView.setText(String.format("%.1f", lb) + " lb");
                        } else {
                            weightTxtView.setText(weight + " kg");
                        }


                        save();
                    }
                };

                PickerBuilderUtils.getDefaultPickerView(
                        UserInfoActivity.this,
                        optionsSelectListener,
                        weightTitle,
                        "",
                        PickerBuilderUtils.getWeightArrayList()
                                .indexOf(weight),
                        PickerBuilderUtils.getWeightArrayListForSelect(isForceUsUnit)).show();
            }
        });
        //</editor-fold>

        //<editor-fold 步长编辑>
        stepView = findViewById(R.id.user_info_step_view);
        stepTxtView = findViewById(R.id.user_info_step_txtView);

        stepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1,
                            int option2, int options3, View v) {
                        // Step length is always in cm; there is no imperial variant of this
                        // picker.
                        step = PickerBuilderUtils.getStepArrayList().get(options1);
                        stepTxtView.setText(step + "cm");
                        save();
                    }
                };

                PickerBuilderUtils.getDefaultPickerView(
                        UserInfoActivity.this,
                        optionsSelectListener,
                        getResources().getString(R.string.user_info_step_tips),
                        "cm",
                        PickerBuilderUtils.getStepArrayList().
                                indexOf(step),
                        PickerBuilderUtils.getStepArrayList()).show();
            }
        });
        //</editor-fold>

        //获取用户信息
        userEntity = SharedPrefereceUser.read();
        // A fresh entity keeps the later setters and the label filling from working on a null
        // profile.
        if (userEntity == null) {
            userEntity = new UserEntity();
        }

        // Seeding iconUrl from the stored profile lets a save that does not change the avatar keep
        // the existing URL.
        iconUrl = userEntity.getIconUrl();

        updateUserInfo(userEntity);
    }

    private String heightTitle;
    private String weightTitle;

    /**
     * Reads the nickname back from its label and stops with a message dialog if it is empty, so
     * nothing is sent. Otherwise it copies every working field into userEntity and uploads it.
     */
    private void saveUserInfo() {
        //更新用户资料
        nickName = nickNameEditTxt.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            showMessageDialog(getResources().getString(R.string.nickName_not_null_tips));
            return;
        }

        userEntity.setIconUrl(iconUrl);
        userEntity.setNickName(nickName);

        // When no sex is selected, the sex already stored on userEntity is kept.
        if (!YCUtils.isEmpty(sex)) {
            if (getResources().getString(R.string.sex_m).equals(sex)) {
                userEntity.setSex(1);
            } else {
                userEntity.setSex(2);
            }
        }

        userEntity.setAge(age);
        userEntity.setHeight(height);
        userEntity.setWeight(weight);
        userEntity.setStep(step);
        userEntity.setNickName(nickName);

        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        showLoadingDialog("");

        NetManager.getNetManager().saveUserInfo(userEntity, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData object) {
                // Network callbacks are posted to the UI thread because they touch dialogs and
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Local storage, the change notification and the band write all happen
                        // only after the server accepts the profile; a failed request does none of
                        // them.
                        dismissLoadingDialog();

                        //更新持久化
                        SharedPrefereceUser.save(userEntity);
                        //通知用户资料变化
                        UserDataChangeHelper.getInstance().notifyUserChange(userEntity);

                        showMessageDialog(getResources().getString(R.string.save_success));

                        //刷新手环数据
                        bleManager.writeDataWithTips(DevDataUtil.packUserAndTarget());
                    }
                });
            }

            @Override
            public void onError(int errCode, String errInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The server's error text is shown as is.
                        showFailDialog(errInfo);
                    }
                });
                super.onError(errCode, errInfo);
            }
        });
    }


    /**
     * Gallery is added before camera, so it is index 0 and camera is index 1, matching
     * onOtherButtonClick.
     */
    private void showActionSheetDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.gallery),
                        getResources().getString(R.string.camera))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Nothing to clean up when the sheet closes or is cancelled.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Any other index is ignored.
        switch (index) {
            case 0:
                gallery();
                break;
            case 1:
                camera();
                break;
        }
    }

    /**
     * Only the first selected item is used, through its cropped file. It is decoded to a Bitmap
     * and base64-encoded before upload.
     */
    @Override
    protected void onImageSelect(List<LocalMedia> selectPictureList) {
        String filePath = selectPictureList.get(0).getCutPath();
        Bitmap upBitmap = BitmapFactory.decodeFile(filePath);
        String base64Str = YCUtils.bitmaptoString(upBitmap);
        updateImage(base64Str);
    }

    /**
     * An empty encoding ends here without a request. The result is handled in onSuccessWithJson,
     * and onSuccess is left empty.
     */
    private void updateImage(String base64Str) {
        if (YCUtils.isEmpty(base64Str)) {
            return;
        }

        showLoadingDialog("");
        NetManager.getNetManager().updateFile(base64Str,
                new YCResponseListener<YCRespData>() {
                    @Override
                    public void onSuccessWithJson(String jsonStr) {
                        super.onSuccessWithJson(jsonStr);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dismissLoadingDialog();

                                    JSONObject json = JSONObject.parseObject(jsonStr);

                                    // If either key is missing, nothing follows apart from closing
                                    // the loading dialog.
                                    if (json.containsKey("errorCode") &&
                                            json.containsKey("data")) {
                                        int code = json.getIntValue("errorCode");
                                        // Code 0 means data holds the new avatar URL, which is
                                        // displayed and then saved with the rest of the profile;
                                        // any other code shows the server message.
                                        if (code == 0) {
                                            iconUrl = json.getString("data");
                                            UserUtil.showHeader(iconImgView, iconUrl);

                                            userEntity.setIconUrl(iconUrl);

                                            save();

                                        } else {
                                            showFailDialog(json.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parsing errors are only printed; the loading dialog was
                                    // already closed before parsing.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(YCRespData object) {

                    }
                });
    }

    /**
     * 保存用户个人信息
     */
    private void save() {
        // Every edit path goes through here, so each single change uploads the complete profile.
        saveUserInfo();
    }

    /**
     * Copies the entity into the working fields and labels, converting height and weight the same
     * way the pickers do. Called from the UI thread, runOnUiThread runs the block at once, so the
     * fields are refreshed before any save that follows.
     */
    private void updateUserInfo(final UserEntity userEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty URL shows the bundled default header instead.
                if (TextUtils.isEmpty(userEntity.getIconUrl())) {
                    iconImgView.displayResourceImage(R.mipmap.ico_default_header);
                } else {
                    iconImgView.displayImage(userEntity.getIconUrl());
                }

                nickName = userEntity.getNickName();
                nickNameEditTxt.setText(nickName);

                // Turns the numeric sex id back into the same display string that the sex picker
                // uses.
                sex = YCUtils.getSexStringById(UserInfoActivity.this,
                        userEntity.getSex());
                sexTxtView.setText(sex);

                age = userEntity.getAge();
                ageTxtView.setText(age);

                height = userEntity.getHeight();
                weight = userEntity.getWeight();

                if (isForceUsUnit) {
                    float in = UnitChangeHelper.cm2InValue(Float.valueOf(height));
                    float ft = in / 12;
                    heightTxtView.setText(String.format("%.2f", ft) + " ft");

                    float lb = UnitChangeHelper.kg2Lb(Float.valueOf(weight));
                    weightTxtView.setText(String.format("%.1f", lb) + " lb");
                } else {
                    heightTxtView.setText(height + " cm");
                    weightTxtView.setText(weight + " kg");
                }


                step = userEntity.getStep();
                stepTxtView.setText(step + " cm");
            }
        });
    }

    /**
     * 昵称编辑输入框
     */
    private void showEditTextDialog(String nickName) {
        // The dialog can only be closed with its buttons. OK with empty text does nothing and
        // keeps the dialog open, and more than 10 characters shows a toast instead of saving.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(
                this);
        builder.setTitle(R.string.user_info_nickName_tips)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setPlaceholder(getResources().getString(R.string.user_info_nickName_tips))
                .setDefaultText(nickName)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction(R.string.ok, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                if (text != null && text.length() > 0) {
                    if (text.length() > 10) {
                        showToast(R.string.nickname_more_len_10);
                    } else {
                        dialog.dismiss();

                        nickNameEditTxt.setText(text.toString());
                        // The entity is updated first because updateUserInfo reloads the nickname
                        // from userEntity, and saveUserInfo then reads it from the label.
                        userEntity.setNickName(text.toString());

                        updateUserInfo(userEntity);

                        saveUserInfo();
                    }
                }
            }
        }).create();
        // Limits typing to 10 characters, the same limit the OK handler checks.
        builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press during first-time setup records this uid's profile as updated and opens
        // MainActivity; otherwise the screen just closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirstUpdate) {
                //保存一条成功资料编辑记录到本地
                UserInfoUpdateRecord infoUpdateRecord = new UserInfoUpdateRecord();
                infoUpdateRecord.setUid(UserUtil.getUid());
                infoUpdateRecord.setUpdate(true);
                UserInfoUpdateRecordDatabaseUtil.getInstance().saveData(infoUpdateRecord);

                startActivity(MainActivity.class);
                finish();
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
