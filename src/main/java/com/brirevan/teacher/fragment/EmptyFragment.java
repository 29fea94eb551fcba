package com.brirevan.teacher.fragment;

import android.support.v4.app.Fragment;

/**
 * The one page shown when the teacher has no class: nothing in it.
 */
public class EmptyFragment extends Fragment {
}
