package jp.talveren.warofnations.dialog.goals;
