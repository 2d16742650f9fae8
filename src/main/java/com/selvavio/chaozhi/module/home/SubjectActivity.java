/*
 * Subject picker. It lists subjects fetched from ApiRepository and marks the one stored in
 * SessionStore as selected. On a tap it stores the chosen id and returns it to the launching
 * fragment. Companion.start launches it for a result, loadData fills the adapter, and
 * createItemViewModel builds each row with its click handler.
 */
package com.selvavio.chaozhi.module.home;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.response.SubjectsResponse;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.binding.ActivitySubjectBinding;
import com.selvavio.chaozhi.module.home.item.SubjectItemViewModel;
import com.draroro.base.BaseActivity;
import com.draroro.base.BaseViewModel;
import com.draroro.frame.utils.WindowUtils;
import com.draroro.net.TokenSingle;
import com.draroro.util.AppUtils;
import com.draroro.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

public final class SubjectActivity extends BaseActivity<ActivitySubjectBinding> {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public static void start(@Nullable Fragment fragment) {
            // A null fragment is ignored. The fragment itself is started for the result, so request
            // code 1111 reaches its result handler.
            if (fragment != null) {
                fragment.startActivityForResult(new Intent(fragment.requireContext(), SubjectActivity.class), 1111);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    public void initView() {
        WindowUtils.applyStyle(getWindow());
        super.initView();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
        // The success and error handlers are attached first and subscribe() is called last. The
        // subscription is passed to addDisposable.
        TokenSingle<ArrayList<SubjectsResponse>> subjects = ApiRepository.Companion.getInstance().getSubjectsList();

        subjects.onSuccess(subjectList -> {
            // 标记已选科目，未选择时默认选中第一个
            int selectedId = SessionStore.Companion.getInstance().getSubject();
            if (!subjectList.isEmpty()) {
                if (selectedId != -1) {
                    for (SubjectsResponse item : subjectList) {
                        if (selectedId == item.getId()) {
                            item.setSelect(true);
                            break;
                        }
                    }
                } else {
                    subjectList.get(0).setSelect(true);
                }
            }
            // Runs for an empty list too, so every successful fetch is handed to the adapter.
            getAdapter().setData(subjectList);
        });

        subjects.onError(error -> {
            // On failure only a toast shows the message, and this code leaves the adapter
            // unchanged.
            AppUtils.showToast(this, error.getMessage());
        });
        addDisposable(subjects.subscribe());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_subject;
    }

    @Override
    public BaseViewModel createItemViewModel(@Nullable Object data, @NonNull ViewDataBinding binding, int position) {
        SubjectItemViewModel item = new SubjectItemViewModel();
        
        // Data that is null or not a SubjectsResponse gives a row with default values and no click
        // handler.
        if (data instanceof SubjectsResponse) {
            item.getImg().set(((SubjectsResponse) data).getImg());
            item.getName().set(((SubjectsResponse) data).getName());
            item.getSelected().set(((SubjectsResponse) data).isSelect());
            // The tap saves the id in SessionStore and also returns it under "subjectId" with
            // RESULT_OK, so the choice outlives this screen. finish() then delivers the result to
            // the fragment under request code 1111.
            item.setClickListener(v -> {
                SessionStore.Companion.getInstance().setSubject(((SubjectsResponse) data).getId());
                Intent intent = new Intent();
                intent.putExtra("subjectId", ((SubjectsResponse) data).getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }
        return item;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A LinearLayoutManager built this way lays rows out vertically.
        return new LinearLayoutManager(this);
    }

    @NonNull
    @Override
    public SuperRecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }
}
