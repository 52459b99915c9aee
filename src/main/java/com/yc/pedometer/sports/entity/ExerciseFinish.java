package com.yc.pedometer.sports.entity;

/** EventBus event: a sport has finished and its data is stored. */
public class ExerciseFinish {
}
