#!/usr/bin/env python3
"""Builds res/raw/fortune (the calculators' SQLite database) from fortune.sql beside this script.

enc(text) in the seed stores text as the app reads it back with Utils.jieMi: DESede (ECB, PKCS#5) with the
24-byte key of util/Utils.java, done by openssl. Usage: python3 src/main/db/make_fortune_db.py
"""
import os
import sqlite3
import subprocess

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'res', 'raw', 'fortune')
KEY = '00' * 24


def enc(text):
    return subprocess.run(['openssl', 'enc', '-des-ede3', '-K', KEY, '-nosalt'], input=str(text).encode('utf-8'),
                          stdout=subprocess.PIPE, check=True).stdout


if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
db.create_function('enc', 1, enc)
with open(os.path.join(HERE, 'fortune.sql'), encoding='utf-8') as seed:
    db.executescript(seed.read())
db.commit()
db.execute('VACUUM')
db.close()
