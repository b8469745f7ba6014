package com.sylato.keeperap;

import com.sylato.AddDeivceResetActivity;

public class KeerperApResetActivity extends AddDeivceResetActivity {
}
