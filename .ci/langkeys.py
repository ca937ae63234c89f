#!/usr/bin/env python3
"""Checks that every language key the sources use has a text in every language file.

Usage:  python3 .ci/langkeys.py [REPO]        (REPO defaults to the checkout it lies in)
        python3 .ci/langkeys.py [REPO] --list  (prints the required keys per group)

Key groups and where their keys come from:
  gui (002_dialog/src/main/resources/language/gui_*.properties)
      - GuiLanguage.<field> used anywhere (the field name is the key)
      - every string literal that looks like a key (UPPER_CASE_WITH_UNDERSCORES) in a 002_dialog or
        stubs file that uses GuiLanguageTools / LanguageResource / StateLogLanguageRes; this also
        catches keys handed over in variables or parameters (e.g. new DlgSnapshotOption(.., "KEY"))
      - ERROR_<n> for the error numbers the client itself produces or tests (see ERROR_PATTERNS)
      - LOCAL_LOGMSG_<n> for every positive code of sys/LocalLogCode.java
      - STATE_LOG_<n> for the status-log ids made in the code (new StructHAStatusLog(n, ..))
  lv  (resources/lvLanguage/lv_*.properties): LvLanguage.<field> and key literals of 001_extend
      files that use LvLanguageTools
  rm  (resources/rmlanguage/rm_*.properties): RmLanguage.<field>, key literals of 003_bridaza files
      that use RmLanguageTools, and ERROR_<n> for the codes tested in 003_bridaza
A text must be present, non-empty and not the key itself. Exit status 1 when anything is missing.
"""
import os
import re
import sys

KEY_RE = re.compile(r'"([A-Z][A-Z0-9]*(?:_[A-Z0-9-]+)+)"')
# literals that look like keys in key-using files but are not keys
IGNORE = set()
ERROR_PATTERNS = [
    r'set_error_code\(\s*(\d+)\s*\)',
    r'\b(?:error|errno|errNo|errcode|err|ret|result)\s*(?:=|==|!=)\s*(\d{3,})\b',
    r'action_while_cmd_error\(\s*(\d+)\s*\)',
    r'(?:getErrorStr|getErrMsg|getErrorString|getErrorKey)\(\s*(\d+)\s*\)',
    r'\bERROR_[A-Z_]+\s*=\s*(\d+)',
    r'tag_i\s*==\s*(\d{5})',
]


def read_sources(repo, part):
    out = {}
    root = os.path.join(repo, part, 'src/main/java')
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if f.endswith('.java'):
                p = os.path.join(dp, f)
                text = open(p, encoding='utf-8', errors='replace').read()
                # comments are not code
                text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
                text = re.sub(r'//[^\n]*', '', text)
                out[p] = text
    return out


def fields(srcs, cls):
    found = set()
    for t in srcs.values():
        found |= set(m.group(1) for m in re.finditer(r'\b' + cls + r'\s*\.\s*([A-Za-z_]\w*)\b(?!\s*\()', t))
    return found - {'class'}


def literals(srcs, marker):
    found = set()
    for t in srcs.values():
        if re.search(marker, t):
            found |= set(KEY_RE.findall(t))
    return found - IGNORE


def error_keys(srcs, server_dirs=True):
    codes = set()
    for p, t in srcs.items():
        for pt in ERROR_PATTERNS:
            codes |= set(int(c) for c in re.findall(pt, t))
        if server_dirs and ('/server/' in p or '/network/' in p):
            codes |= set(int(c) for c in re.findall(r'return\s+(\d{3,})\s*;', t))
    return set('ERROR_%d' % c for c in codes if c > 0)


def required_keys(repo):
    dialog = read_sources(repo, '002_dialog')
    dialog.update(read_sources(repo, 'stubs'))
    extend = read_sources(repo, '001_extend')
    bridaza = read_sources(repo, '003_bridaza')
    everything = dict(dialog)
    everything.update(extend)
    everything.update(bridaza)

    gui = fields(everything, 'GuiLanguage')
    gui |= literals(dialog, r'\b(GuiLanguageTools|LanguageResource|StateLogLanguageRes)\b')
    gui |= error_keys(dialog)
    for p, t in dialog.items():
        if p.endswith('/sys/LocalLogCode.java'):
            gui |= set('LOCAL_LOGMSG_' + c for c in re.findall(r'static\s+final\s+int\s+\w+\s*=\s*(\d+)\s*;', t)
                       if int(c) > 0)
        ids = re.findall(r'new\s+StructHAStatusLog\s*\(\s*(\d+)', t)
        if p.endswith('/gui/GuiResStateLog.java'):
            ids += re.findall(r'\belem\s*=\s*(\d+)\s*;', t)
        gui |= set('STATE_LOG_' + c for c in ids if int(c) > 0)

    lv = fields(everything, 'LvLanguage') | literals(extend, r'\bLvLanguageTools\b')
    rm = fields(everything, 'RmLanguage') | literals(bridaza, r'\bRmLanguageTools\b') | error_keys(bridaza, False)
    return {'gui': gui, 'lv': lv, 'rm': rm}


def load_properties(path):
    """A small reader of Java properties files (UTF-8)."""
    props = {}
    lines = open(path, encoding='utf-8').read().split('\n')
    i = 0
    while i < len(lines):
        line = lines[i].lstrip()
        i += 1
        if not line or line[0] in '#!':
            continue
        while re.search(r'(?<!\\)(\\\\)*\\$', line) and i < len(lines):
            line = line[:-1] + lines[i].lstrip()
            i += 1
        m = re.match(r'((?:\\.|[^=:\s\\])+)\s*[=:\s]\s*(.*)$', line)
        if not m:
            props[line] = ''
            continue
        key, value = m.group(1), m.group(2)

        def unescape(s):
            return re.sub(r'\\(u[0-9a-fA-F]{4}|.)',
                          lambda x: chr(int(x.group(1)[1:], 16)) if x.group(1)[0] == 'u' and len(x.group(1)) == 5
                          else {'n': '\n', 't': '\t', 'r': '\r', 'f': '\f'}.get(x.group(1), x.group(1)), s)
        props[unescape(key)] = unescape(value)
    return props


FILES = {'gui': 'language/gui_', 'lv': 'lvLanguage/lv_', 'rm': 'rmlanguage/rm_'}


def main():
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    repo = args[0] if args else os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    keys = required_keys(repo)
    if '--list' in sys.argv:
        for group in sorted(keys):
            for k in sorted(keys[group]):
                print(group, k)
        return 0
    res_dir = os.path.join(repo, '002_dialog/src/main/resources')
    bad = 0
    for group, prefix in sorted(FILES.items()):
        d = os.path.join(res_dir, os.path.dirname(prefix))
        names = sorted(f for f in os.listdir(d) if f.startswith(os.path.basename(prefix))
                       and f.endswith('.properties')) if os.path.isdir(d) else []
        if os.path.basename(prefix) + 'en.properties' not in names:
            print('%s: no English file %sen.properties' % (group, prefix))
            bad += 1
        for name in names:
            props = load_properties(os.path.join(d, name))
            missing = sorted(k for k in keys[group] if k not in props)
            empty = sorted(k for k in keys[group] if k in props and not props[k].strip())
            same = sorted(k for k in keys[group] if props.get(k, '').strip() == k)
            for label, lst in (('missing', missing), ('empty', empty), ('text is the key', same)):
                if lst:
                    bad += len(lst)
                    print('%s/%s: %d %s: %s' % (os.path.dirname(prefix), name, len(lst), label, ' '.join(lst)))
            print('%s/%s: %d keys required, %d in file' % (os.path.dirname(prefix), name, len(keys[group]), len(props)))
    print('OK' if bad == 0 else 'FAILED: %d problems' % bad)
    return 0 if bad == 0 else 1


if __name__ == '__main__':
    sys.exit(main())
