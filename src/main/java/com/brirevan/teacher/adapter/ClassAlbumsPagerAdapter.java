/*
 * Provides one ClassAlbumsFragment page per class in the logged-in teacher's class list, titled
 * with the class name. With no classes it shows a single EmptyFragment page titled 没有绑定班级. The
 * list is copied once in the constructor, so later changes to the login entity do not change the
 * pages.
 */
package com.brirevan.teacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.teacher.fragment.ClassAlbumsFragment;
import com.brirevan.teacher.fragment.EmptyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 【描述】班级相册ViewPagerAdapter
 */
public class ClassAlbumsPagerAdapter extends FragmentStatePagerAdapter {
	private List<Tb_Class_Teacher> classLists = new ArrayList<Tb_Class_Teacher>();

	public ClassAlbumsPagerAdapter(FragmentManager fm) {
		super(fm);
		// The cast requires the logged-in user to be a LoginTeacherEntity.
		LoginTeacherEntity teacherEntity = ((LoginTeacherEntity) AccountDataService
				.getInstance().getLoginUserEntity());
		classLists.addAll(teacherEntity.getClassteacherList());
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment;
		if (classLists.size() == 0) {
			fragment = new EmptyFragment();
		} else {
			Tb_Class_Teacher tbClass = classLists.get(pos);
			fragment = ClassAlbumsFragment.newInstance("" + tbClass.getClassid());
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		String title;
		if (classLists.size() == 0) {
			title = "没有绑定班级";
		} else {
			Tb_Class_Teacher tbClass = classLists.get(pos);
			title = tbClass.getClassname();
		}
		return title;
	}

	@Override
	public int getCount() {
		// Example: zero classes give one page, three classes give three.
		return classLists.size() == 0 ? 1 : classLists.size();
	}
}
